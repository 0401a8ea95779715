package com.ixvinix.kdramabtszone

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AppCompatDelegate
import backend.Backend
import com.google.firebase.database.FirebaseDatabase
import com.ixvinix.kdramabtszone.activities.HomeActivity
import com.ixvinix.kdramabtszone.activities.SplashScreenActivity
import com.ixvinix.kdramabtszone.retrofit.BASE_URL
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The host's part, as Android and the outside services would do it: the backend replacement with BASE_URL
 * pointed at it, the Firebase replacement at its seed, WorkManager's start-up provider, and activities started
 * from the intents the app sends.
 */
object AppHost {
    val backend: Backend by lazy { Backend.start().also { BASE_URL = it.baseUrl() } }
    private var app: Application? = null
    private val controllers = ArrayList<ActivityController<out Activity>>()

    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T {
        backend
        RuntimeEnvironment.getApplication().contentResolver
            .acquireContentProviderClient("com.ixvinix.kdramabtszone.androidx-startup")?.close()
        return build(cls, intent)
    }

    /**
     * Starts the launcher activity, as in a new process (Firebase at its seed, no promo dialog shown yet), and
     * follows it to the screen it opens; [before] runs first, e.g. to set a Firebase node.
     */
    fun launch(before: () -> Unit = {}): HomeActivity {
        FirebaseDatabase.reset()
        // The promo image from this machine, not the seed's outside address.
        FirebaseDatabase.getInstance().reference.child("KDRAMA").child("image")
            .setValue(backend.baseUrl().replace("api/", "media/thumb.png"))
        SplashScreenActivity.count = 0
        before()
        val splash = start(SplashScreenActivity::class.java)
        return follow(splash) as HomeActivity
    }

    /** Starts the activity that [from] asked for last. */
    @Suppress("UNCHECKED_CAST")
    fun follow(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity
        return build(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    /**
     * Each test runs as a new process (static state lives on in the sandbox): the screens of the test before end
     * and the night mode is the default again, so that no night-mode change recreates a screen of another test.
     */
    private fun <T : Activity> build(cls: Class<T>, intent: Intent?): T {
        val current = RuntimeEnvironment.getApplication()
        if (current !== app) {
            controllers.reversed().forEach { runCatching { it.close() } }
            controllers.clear()
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            app = current
        }
        val controller = Robolectric.buildActivity(cls, intent).setup()
        controllers += controller
        idle()
        return controller.get()
    }

    /** The live screen of [cls] started last (a night-mode change recreates a screen). */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> screen(cls: Class<T>): T = controllers.map { it.get() }.last { cls.isInstance(it) && !it.isDestroyed } as T

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds (HTTP answers and worker results arrive from other threads). */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }
}

/** A row of a list the app shows, laid out as on screen. */
internal fun RecyclerView.laidOutRow(i: Int): View {
    AppHost.idleUntil { (adapter?.itemCount ?: 0) > i }
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
    return findViewHolderForAdapterPosition(i)!!.itemView
}
