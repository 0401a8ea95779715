/*
 * Checks connectivity through the system ConnectivityManager.
 */
package com.ixvinix.kdramabtszone.utlis

import android.content.Context
import android.net.ConnectivityManager

object Util {
    fun isInternetAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network this is null, which the == true comparison turns into false.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
