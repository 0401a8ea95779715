package com.ixvinix.kdramabtszone

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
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
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers

/** Job 13: the Settings tab. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @get:Rule
    val screens = StartedScreens()

    private fun settings(home: Activity): Activity {
        home.findViewById<View>(R.id.navigation_settings).performClick()
        AppHost.idle()
        return home
    }

    private fun click(activity: Activity, id: Int): Intent {
        activity.findViewById<View>(id).performClick()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun settingsTabSharesLinksOpensScreensAndSwitchesDarkModeOff() {
        val home = settings(AppHost.launch())

        val share = click(home, R.id.rl_shareUs)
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
            val view = click(home, id)
            assertEquals(Intent.ACTION_VIEW, view.action)
            assertEquals(url, view.dataString)
        }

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
        val recreated = screens.started.last { it is HomeActivity && !it.isDestroyed }
        assertFalse(recreated.findViewById<SwitchCompat>(R.id.darkMode).isChecked)
    }

    @Test
    fun darkModeIsOnFirstAndTheSavedChoiceIsAppliedAgainOnTheNextStart() {
        AppHost.launch()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(PrefManager(app).loadDarkModState())

        PrefManager(app).setDarkModState(false)
        val home = settings(AppHost.launch())
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        val darkMode = home.findViewById<SwitchCompat>(R.id.darkMode)
        assertFalse(darkMode.isChecked)

        darkMode.performClick()
        AppHost.idle()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(PrefManager(app).loadDarkModState())
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        AppHost.launch()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }
}

/**
 * Ends the screens a test started, as the end of its process would, and puts the night mode back, so that a
 * night-mode change in a later test (static state lives on in the sandbox) recreates none of them.
 */
class StartedScreens : ExternalResource() {
    val started = ArrayList<Activity>()
    private val mode = AppCompatDelegate.getDefaultNightMode()
    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, state: Bundle?) { started += activity }
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    override fun before() = RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(callbacks)

    override fun after() {
        started.filterNot { it.isDestroyed }.reversed()
            .forEach { ReflectionHelpers.getField<ActivityController<*>>(shadowOf(it), "controller").close() }
        AppCompatDelegate.setDefaultNightMode(mode)
    }
}
