package com.ixvinix.kdramabtszone

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.database.FirebaseDatabase
import com.ixvinix.kdramabtszone.activities.HomeActivity
import com.ixvinix.kdramabtszone.activities.SplashScreenActivity
import com.ixvinix.kdramabtszone.fragments.FavoriteFragment
import com.ixvinix.kdramabtszone.fragments.HomeFragment
import com.ixvinix.kdramabtszone.fragments.ReelsFragment
import com.ixvinix.kdramabtszone.fragments.SearchFragment
import com.ixvinix.kdramabtszone.fragments.SettingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private fun node(path: String) = FirebaseDatabase.getInstance().reference.child(path)

    private fun screen(home: HomeActivity) =
        (home.supportFragmentManager.findFragmentById(R.id.frame_layout) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    private fun tab(home: HomeActivity, i: Int) {
        val menu = home.findViewById<BottomNavigationView>(R.id.bottomNavigationView).getChildAt(0) as ViewGroup
        menu.getChildAt(i).performClick()
        AppHost.idle()
    }

    @Test
    fun launchOpensHomeWithTabsPromoDialogAndExitDialog() {
        val home = AppHost.launch()
        assertTrue(screen(home) is HomeFragment)
        val screens = listOf(ReelsFragment::class, SearchFragment::class, FavoriteFragment::class, SettingFragment::class)
        screens.forEachIndexed { i, cls -> tab(home, i + 1); assertTrue(cls.isInstance(screen(home))) }
        tab(home, 0)
        assertTrue(screen(home) is HomeFragment)

        val promo = ShadowDialog.getLatestDialog()
        assertTrue(promo.isShowing)
        assertEquals("Watch the newest K-Drama explainers and BTS clips every day.",
            promo.findViewById<TextView>(R.id.txtDesc).text.toString())
        assertEquals("Check Now", promo.findViewById<TextView>(R.id.txt_custom).text.toString())
        promo.findViewById<View>(R.id.btn_custom).performClick()
        val web = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.ixvinix.kdramabtszone", web.dataString)
        promo.findViewById<View>(R.id.iv_close).performClick()
        assertFalse(promo.isShowing)

        home.onBackPressed()
        val exit = ShadowDialog.getLatestDialog()
        assertTrue(exit.isShowing)
        exit.findViewById<View>(R.id.ll_no).performClick()
        assertFalse(exit.isShowing)
        assertFalse(home.isFinishing)
        home.onBackPressed()
        assertTrue(exit.isShowing)
        exit.findViewById<View>(R.id.ll_yes).performClick()
        AppHost.idle()
        assertTrue(home.isFinishing)
    }

    /** The promo dialog: its image, shown once per process and not when ipd is off; ads_type picks the AdMob banner. */
    @Test
    fun promoDialogOnceAndAdsFromConfig() {
        val home = AppHost.launch()
        val promo = ShadowDialog.getLatestDialog()
        assertTrue(AppHost.idleUntil { promo.findViewById<ImageView>(R.id.iv_image).drawable != null })
        assertEquals(1, SplashScreenActivity.count)
        assertEquals(View.VISIBLE, home.findViewById<LinearLayout>(R.id.banner).visibility)
        assertTrue(HomeActivity.isAdsShow)

        ShadowDialog.reset()
        AppHost.start(HomeActivity::class.java)
        assertNull("promo shown again in the same process", ShadowDialog.getLatestDialog())

        val noPromo = AppHost.launch {
            node("KDRAMA").child("ipd").setValue(false)
            node("KDRAMA").child("ads").setValue(false)
            node("KDRAMA").child("ads_type").setValue("unity")
        }
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(0, SplashScreenActivity.count)
        assertFalse(HomeActivity.isAdsShow)
        assertEquals(View.GONE, noPromo.findViewById<LinearLayout>(R.id.banner).visibility)
    }

    /** update=true with another version shows the update dialog with that version; 1.27 or update=false closes it. */
    @Test
    fun updateDialogFollowsUpdateAndVersionNodes() {
        val home = AppHost.launch {
            node("update").setValue(true)
            node("version").setValue("1.28")
        }
        val dialog: Dialog = home.updateAlertDialog!!
        assertTrue(dialog.isShowing)
        assertEquals("- New version 1.28", home.updateText!!.text.toString())
        node("version").setValue("1.27")
        AppHost.idle()
        assertFalse(dialog.isShowing)
        node("version").setValue("1.30")
        AppHost.idle()
        assertTrue(dialog.isShowing)
        node("update").setValue(false)
        AppHost.idle()
        assertFalse(dialog.isShowing)

        val current = AppHost.launch { node("update").setValue(true) }
        assertFalse(current.updateAlertDialog!!.isShowing)
    }

    @Test
    fun noInternetShowsToastInsteadOfUpdateCheck() {
        val home = AppHost.launch {
            node("update").setValue(true)
            node("version").setValue("1.28")
            val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            shadowOf(cm).setActiveNetworkInfo(null)
        }
        assertEquals("Check Your Internet", ShadowToast.getTextOfLatestToast())
        assertFalse(home.updateAlertDialog!!.isShowing)
    }
}
