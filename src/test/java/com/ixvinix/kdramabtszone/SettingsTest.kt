/*
 * Tests the Settings tab of HomeActivity: the share and link rows, the contact mail, the two cards
 * that open screens, and the dark mode switch with the state it saves in PrefManager. settings()
 * switches to the tab and returns the same home activity, and click() taps a view and returns the
 * next started intent. The dark mode tests check that nothing saved means dark, that toggling
 * applies and saves the new mode, and that each launch applies the saved choice again.
 */
package com.ixvinix.kdramabtszone

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import com.ixvinix.kdramabtszone.activities.FavouriteReelsActivity
import com.ixvinix.kdramabtszone.activities.HomeActivity
import com.ixvinix.kdramabtszone.activities.MyDownloadsActivity
import com.ixvinix.kdramabtszone.other.PrefManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Settings tab. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app: Application = RuntimeEnvironment.getApplication()


    /**
     * The tab is a fragment inside the home activity, so the home activity itself is returned.
     */
    private fun settings(home: Activity): Activity {
        home.findViewById<View>(R.id.navigation_settings).performClick()
        AppHost.idle()
        return home
    }

    private fun click(activity: Activity, id: Int): Intent {
        activity.findViewById<View>(id).performClick()
        // nextStartedActivity uses up the intent it returns, so each click reads only the start it
        // caused itself.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun settingsTabSharesLinksOpensScreensAndSwitchesDarkModeOff() {
        val home = settings(AppHost.launch())

        val share = click(home, R.id.rl_shareUs)
        // Share wraps an ACTION_SEND intent in a chooser, so the inner intent is read from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val send = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(home.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(home.getString(R.string.share_content), send.getStringExtra(Intent.EXTRA_TEXT))

        for ((id, url) in listOf(
            R.id.rl_privacy to "https://appmaker.example/privacy-policy",
            R.id.btn_instagram to "https://instagram.com/sample_profile",
            R.id.btn_fb to "https://www.facebook.com/sample.page",
            R.id.rl_rateUs to "https://play.google.com/store/apps/details?id=com.ixvinix.kdramabtszone"
        )) {
            // Each of these rows opens its own address with ACTION_VIEW.
            val view = click(home, id)
            assertEquals(Intent.ACTION_VIEW, view.action)
            assertEquals(url, view.dataString)
        }

        // Contact is also a chooser, and the SEND intent inside it carries the address in
        // EXTRA_EMAIL.
        val mail = click(home, R.id.rl_contact).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertArrayEquals(arrayOf("contact@appmaker.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))

        assertEquals(MyDownloadsActivity::class.java.name, click(home, R.id.crd_reels).component!!.className)
        assertEquals(FavouriteReelsActivity::class.java.name, click(home, R.id.crd_favourite_reels).component!!.className)

        // Nothing saved: dark; switching off applies and saves light.
        val darkMode = home.findViewById<SwitchCompat>(R.id.darkMode)
        assertTrue(darkMode.isChecked)
        darkMode.performClick()
        AppHost.idle()
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        assertFalse(PrefManager(app).loadDarkModState())
        // Changing the night mode recreates the activity, so the switch is read from the current
        // HomeActivity.
        val recreated = AppHost.screen(HomeActivity::class.java)
        assertFalse(recreated.findViewById<SwitchCompat>(R.id.darkMode).isChecked)
    }

    @Test
    fun darkModeIsOnFirstAndTheSavedChoiceIsAppliedAgainOnTheNextStart() {
        AppHost.launch()
        // With no saved choice, the first launch applies night mode and saves it as true.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(PrefManager(app).loadDarkModState())

        PrefManager(app).setDarkModState(false)
        // The saved false is applied on the next launch, and the switch starts unchecked.
        val home = settings(AppHost.launch())
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        val darkMode = home.findViewById<SwitchCompat>(R.id.darkMode)
        assertFalse(darkMode.isChecked)

        darkMode.performClick()
        AppHost.idle()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(PrefManager(app).loadDarkModState())
        // The mode is forced to NO before launching, so the check below shows that the launch
        // applies the saved YES instead of keeping the current mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        AppHost.launch()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }
}
