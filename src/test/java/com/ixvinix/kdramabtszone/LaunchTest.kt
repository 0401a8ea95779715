/*
 * Drives the app from a Robolectric launch and checks what startup does with the realtime database
 * nodes and the connection: the bottom tabs, the promo and exit dialogs, the update dialog, the ad
 * banner and repeated ad loads. Each test launches through AppHost, sometimes with a block that
 * writes nodes such as KDRAMA/ipd, update and version before the launch reads them. The tests then
 * pump the main looper with AppHost.idle or idleUntil so listeners, dialogs and navigation settle
 * before any assert. Static flags the tests switch, such as UnityAds.offline, are put back in a
 * finally block so later tests start from the defaults.
 */
package com.ixvinix.kdramabtszone

import android.Manifest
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
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.database.FirebaseDatabase
import com.ixvinix.kdramabtszone.activities.HomeActivity
import com.ixvinix.kdramabtszone.activities.ReelsPreviewActivity
import com.ixvinix.kdramabtszone.activities.SplashScreenActivity
import com.ixvinix.kdramabtszone.fragments.FavoriteFragment
import com.ixvinix.kdramabtszone.fragments.HomeFragment
import com.ixvinix.kdramabtszone.fragments.ReelsFragment
import com.ixvinix.kdramabtszone.fragments.SearchFragment
import com.ixvinix.kdramabtszone.fragments.SettingFragment
import com.unity3d.ads.UnityAds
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    /**
     * The child at [path] under the database root; writing to it changes what the running app
     * reads.
     */
    private fun node(path: String) = FirebaseDatabase.getInstance().reference.child(path)

    /**
     * The screen shown now is the primary navigation fragment of the NavHostFragment in
     * frame_layout, so the tab tests compare its class.
     */
    private fun screen(home: HomeActivity) =
        (home.supportFragmentManager.findFragmentById(R.id.frame_layout) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    private fun tab(home: HomeActivity, i: Int) {
        // The first child of the bottom navigation view holds one item view per menu entry, so
        // child [i] is the tab at index i; idling after the click lets the navigation finish
        // before screen reads it.
        val menu = home.findViewById<BottomNavigationView>(R.id.bottomNavigationView).getChildAt(0) as ViewGroup
        menu.getChildAt(i).performClick()
        AppHost.idle()
    }

    @Test
    fun launchOpensHomeWithTabsPromoDialogAndExitDialog() {
        val home = AppHost.launch()
        assertTrue(screen(home) is HomeFragment)
        // Tab index 0 is home, so the list entry at i is expected behind tab i + 1: Reels at 1
        // through Setting at 4.
        val screens = listOf(ReelsFragment::class, SearchFragment::class, FavoriteFragment::class, SettingFragment::class)
        screens.forEachIndexed { i, cls -> tab(home, i + 1); assertTrue(cls.isInstance(screen(home))) }
        tab(home, 0)
        assertTrue(screen(home) is HomeFragment)

        // Right after launch the latest dialog is the promo; its button must start a view intent
        // for the store listing without closing it.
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

        // Back on home opens an exit dialog instead of finishing; "no" hides it and keeps the
        // activity, and the next back shows the same dialog object, which is why exit is reused.
        home.onBackPressed()
        val exit = ShadowDialog.getLatestDialog()
        assertTrue(exit.isShowing)
        exit.findViewById<View>(R.id.ll_no).performClick()
        assertFalse(exit.isShowing)
        assertFalse(home.isFinishing)
        home.onBackPressed()
        assertTrue(exit.isShowing)
        exit.findViewById<View>(R.id.ll_yes).performClick()
        // Idling lets any work posted by "yes" run before isFinishing is read.
        AppHost.idle()
        assertTrue(home.isFinishing)
    }

    /** The promo dialog: its image, shown once per process and not when ipd is off; ads_type picks the AdMob banner. */
    @Test
    fun promoDialogOnceAndAdsFromConfig() {
        val home = AppHost.launch()
        val promo = ShadowDialog.getLatestDialog()
        // The promo image loads asynchronously, so idleUntil pumps until the drawable is set and
        // returns false if it never is.
        assertTrue(AppHost.idleUntil { promo.findViewById<ImageView>(R.id.iv_image).drawable != null })
        // count and isAdsShow are static, so they hold what this launch left behind.
        assertEquals(1, SplashScreenActivity.count)
        assertEquals(View.VISIBLE, home.findViewById<LinearLayout>(R.id.banner).visibility)
        assertTrue(HomeActivity.isAdsShow)

        // With the dialog record cleared, a second HomeActivity in the same process must show no
        // promo, so the once-per-process guard lives outside the activity instance.
        ShadowDialog.reset()
        AppHost.start(HomeActivity::class.java)
        assertNull("promo shown again in the same process", ShadowDialog.getLatestDialog())

        // All three nodes are written before this launch reads them; no promo, a count of 0 and a
        // hidden banner follow.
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
        // The dialog and its text are HomeActivity fields, so this one dialog object is watched
        // while the nodes change.
        val dialog: Dialog = home.updateAlertDialog!!
        assertTrue(dialog.isShowing)
        assertEquals("- New version 1.28", home.updateText!!.text.toString())
        // Every read of the version node logs under the tag firebase==>, so the log size counts
        // version reads; it is a lambda so it can be sampled before and after each change.
        val versionReads = { ShadowLog.getLogsForTag("firebase==>").size }
        var reads = versionReads()
        node("version").setValue("1.27")
        AppHost.idle()
        assertFalse(dialog.isShowing)
        // Exactly one read per version change; a second listener added on resume would make it
        // reads + 2.
        assertEquals("one version listener after the start and its resume", reads + 1, versionReads())
        node("version").setValue("1.30")
        AppHost.idle()
        assertTrue(dialog.isShowing)
        node("update").setValue(false)
        AppHost.idle()
        assertFalse(dialog.isShowing)
        // Switching update off and on again must not pile up listeners: more than reads + 2 after
        // 1.31 would mean an extra listener was added.
        reads = versionReads()
        node("update").setValue(true)
        AppHost.idle()
        assertTrue(dialog.isShowing)
        node("version").setValue("1.31")
        AppHost.idle()
        assertEquals("one update listener reads the version again, one version listener reads the change",
            reads + 2, versionReads())

        // Here only update is set and version stays as the backend has it; the dialog is created
        // but stays hidden.
        val current = AppHost.launch { node("update").setValue(true) }
        assertFalse(current.updateAlertDialog!!.isShowing)
    }

    /** Offline, a failed ad load is left to the next show: no screen asks for it again and again. */
    @Test
    fun offlineAdLoadsAreNotAskedForAgainAndAgain() {
        // UnityAds.offline is static, so finally resets it even when an assert fails.
        UnityAds.offline = true
        try {
            val home = AppHost.launch()
            // Each ad path is checked in turn: after launch, after opening a story in the preview,
            // after the share interstitial, and after the rewarded ad of a premium title.
            assertTrue(adLoadsSettle())
            home.findViewById<RecyclerView>(R.id.rec_stories).laidOutRow(0).performClick()
            AppHost.idle()
            val preview = AppHost.follow(home) as ReelsPreviewActivity
            assertTrue(adLoadsSettle())
            // Storage permission is granted first so the share goes straight to the download
            // instead of a permission screen.
            shadowOf(preview.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            preview.findViewById<View>(R.id.ivShare).performClick() // through the interstitial to the download and share
            assertTrue(adLoadsSettle())
            // The chooser starts only once the download ends, so idleUntil waits for it before
            // nextStartedActivity consumes it.
            assertTrue(AppHost.idleUntil { shadowOf(preview).peekNextStartedActivity() != null })
            assertEquals(Intent.ACTION_CHOOSER, shadowOf(preview).nextStartedActivity.action)
            home.artist(1).findViewById<RecyclerView>(R.id.recmodule).laidOutRow(1).performClick() // a premium title
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.crd_premium).performClick() // the rewarded ad
            assertTrue(adLoadsSettle())
        } finally {
            UnityAds.offline = false
        }
    }

    /**
     * Runs five seconds of looper time, samples UnityAds.loads, runs five more and reports whether
     * the count stood still; 3 then 3 is true, 3 then 4 means loads are still being retried.
     */
    private fun adLoadsSettle(): Boolean {
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        val loads = UnityAds.loads
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        return UnityAds.loads == loads
    }

    @Test
    fun noInternetShowsToastInsteadOfUpdateCheck() {
        val home = AppHost.launch {
            node("update").setValue(true)
            node("version").setValue("1.28")
            // The active network is cleared inside the launch block, so the app sees no connection
            // at its first check and toasts even though update and version ask for the dialog.
            val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            shadowOf(cm).setActiveNetworkInfo(null)
        }
        assertEquals("Check Your Internet", ShadowToast.getTextOfLatestToast())
        // The dialog object still exists, only not shown, so the non-null assertion holds.
        assertFalse(home.updateAlertDialog!!.isShowing)
    }
}
