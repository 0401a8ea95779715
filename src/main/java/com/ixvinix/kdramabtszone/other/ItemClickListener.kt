/*
 * Declares a single callback that receives the clicked View and its position.
 */
package com.ixvinix.kdramabtszone.other

import android.view.View

interface ItemClickListener {
    fun onItemClick(v: View, position: Int)

}
