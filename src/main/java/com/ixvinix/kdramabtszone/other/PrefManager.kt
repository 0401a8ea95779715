/*
 * Reads and writes app settings (dark mode, ad flag, purchase token, premium flag) as key/value
 * pairs in one private SharedPreferences file named "file". Every setter opens an editor and
 * commits with apply, which writes asynchronously. Every getter falls back to a fixed default when
 * its key has never been written.
 */
package com.ixvinix.kdramabtszone.other

import android.content.Context
import android.content.SharedPreferences

import androidx.appcompat.app.AppCompatDelegate

class PrefManager(context: Context) {
    private var sharedPreferences: SharedPreferences = context.getSharedPreferences("file", Context.MODE_PRIVATE)

    fun setDarkModState(state: Boolean?) {
        val editor = sharedPreferences.edit()
        // The caller must pass a non-null state, because the !! throws a NullPointerException on
        // null.
        editor.putBoolean("Dark", state!!)
        editor.apply()
    }

    fun loadDarkModState(): Boolean {
        // When the key has never been saved, this returns true, so dark mode counts as on by
        // default.
        return sharedPreferences.getBoolean("Dark", true)
    }

    /**
     * Saves the current flag back explicitly, so the default true becomes a stored value on the
     * first run. It then sets night mode app-wide through AppCompatDelegate. It reads and writes
     * through new PrefManager instances built from the given context.
     */
    fun setSavedTheme(context: Context) {
        if (PrefManager(context).loadDarkModState()) {
            PrefManager(context).setDarkModState(true)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            PrefManager(context).setDarkModState(false)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
    }

    fun setPurchaseToken(token:String?){
        val editor = sharedPreferences.edit()
        // A null token removes the key under SharedPreferences rules, so the next read returns the
        // default.
        editor.putString("purchase", token)
        editor.apply()
    }
    fun setIsAdmob(isAdmob:Boolean){
        val editor = sharedPreferences.edit()
        editor.putBoolean("is_admob", isAdmob)
        editor.apply()
    }

    fun isAdmob(context: Context): Boolean {
        // Returns true when no value has been stored.
        return sharedPreferences.getBoolean("is_admob", true)
    }
    fun getPurchaseToken(context: Context): String? {
        return sharedPreferences.getString("purchase", "")
    }

    fun setPremium(token:Boolean){
        val editor = sharedPreferences.edit()
        editor.putBoolean("premium", token)
        editor.apply()
    }

    fun isPremium(context: Context): Boolean {
        // Returns false until setPremium(true) has been applied.
        return sharedPreferences.getBoolean("premium", false)
    }
}
