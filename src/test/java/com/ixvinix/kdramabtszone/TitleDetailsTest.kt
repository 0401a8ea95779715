/*
 * Tests for tapping titles on the home feed and for FilmShowDetailsActivity: videos, genres, cast,
 * share buttons, YouTube embed URLs, empty sections, the premium dialog, and the view model's
 * delete report. tapTitle waits for the feed before it taps. details() starts the screen directly
 * with an id and waits until its content is visible, and loaded() also waits for the video list.
 * play() clears earlier starts, taps a video, follows it to WebPlayerActivity and returns the URL
 * its WebView loaded.
 */
package com.ixvinix.kdramabtszone

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.FirebaseDatabase
import com.ixvinix.kdramabtszone.activities.FilmShowDetailsActivity
import com.ixvinix.kdramabtszone.activities.HomeActivity
import com.ixvinix.kdramabtszone.activities.SearchModuleActivity
import com.ixvinix.kdramabtszone.activities.WebPlayerActivity
import com.ixvinix.kdramabtszone.repository.DetailsFileAndShowRepository
import com.ixvinix.kdramabtszone.retrofit.RetrofitHelper
import com.ixvinix.kdramabtszone.viewModels.FilmShowViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Taps title [i] of home section [section] once the feed is there. */
internal fun HomeActivity.tapTitle(section: Int, i: Int) {
    val sections = findViewById<RecyclerView>(R.id.rec_sections)
    // The sections list gets an adapter only once the feed has arrived, so the rows cannot be
    // tapped before that.
    AppHost.idleUntil { sections.adapter != null }
    // Each section row holds its own rec_movies list, and i indexes into that inner list.
    sections.laidOutRow(section).findViewById<RecyclerView>(R.id.rec_movies).laidOutRow(i).performClick()
    AppHost.idle()
}

@RunWith(RobolectricTestRunner::class)
class TitleDetailsTest {
    private fun Activity.list(id: Int) = findViewById<RecyclerView>(id)

    private fun details(id: Int): FilmShowDetailsActivity {
        val d = AppHost.start(FilmShowDetailsActivity::class.java, Intent().putExtra("id", id).putExtra("title", "t$id"))
        // The scroll view becomes visible once the details have loaded, so this is the signal to
        // stop waiting.
        AppHost.idleUntil { d.findViewById<View>(R.id.scroll).visibility == View.VISIBLE }
        return d
    }

    private fun loaded(d: FilmShowDetailsActivity) = d.also { AppHost.idleUntil { d.list(R.id.recvideolist).adapter != null } }

    /** Taps video [i] and returns the URL the player it opens loads. */
    private fun play(d: FilmShowDetailsActivity, i: Int): String {
        // Starts left over from earlier taps are cleared, so the check below sees only what this
        // tap started.
        shadowOf(d).clearNextStartedActivities()
        d.list(R.id.recvideolist).laidOutRow(i).performClick()
        val player = AppHost.follow(d) as WebPlayerActivity
        assertNull("only the player is started", shadowOf(d).nextStartedActivity)
        return shadowOf(player.findViewById<WebView>(R.id.playerView)).lastLoadedUrl
    }

    @Test
    fun titleTapOpensDetailsWithVideosGenresCastAndShare() {
        val home = AppHost.launch()
        home.tapTitle(0, 0)
        val d = loaded(AppHost.follow(home) as FilmShowDetailsActivity)
        // The first title in the first section carries id 1.
        assertEquals(1, d.intent.getIntExtra("id", 0))
        assertEquals("The Glory", d.findViewById<TextView>(R.id.txttitle).text.toString())
        assertEquals(listOf("Episode 1", "Episode 2"),
            (0..1).map { d.list(R.id.recvideolist).laidOutRow(it).findViewById<TextView>(R.id.txtname).text.toString() })
        assertEquals(2, d.list(R.id.recgenres).adapter!!.itemCount)
        assertEquals(2, d.list(R.id.recartist).adapter!!.itemCount)
        assertEquals(View.GONE, d.findViewById<View>(R.id.txtnotfound).visibility)

        d.list(R.id.recgenres).laidOutRow(0).performClick()
        val genre = shadowOf(d).nextStartedActivity
        assertEquals(SearchModuleActivity::class.java.name, genre.component!!.className)
        assertEquals("Drama", genre.getStringExtra("title"))

        d.findViewById<View>(R.id.imgshare).performClick()
        val sent = shadowOf(d).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals(d.getString(R.string.share_content), sent.getStringExtra(Intent.EXTRA_TEXT))
        // With this setting, starting an intent that no installed activity resolves fails. Those
        // apps count as missing, and the screen shows its toasts.
        shadowOf(d.application).checkActivities(true)
        d.findViewById<View>(R.id.imgwhatspp).performClick()
        assertEquals("Whatsapp not installed", ShadowToast.getTextOfLatestToast())
        d.findViewById<View>(R.id.imginstragram).performClick()
        assertEquals("Instagram not installed", ShadowToast.getTextOfLatestToast())
        d.findViewById<View>(R.id.imgfacebook).performClick()
        assertEquals("Facebook not installed", ShadowToast.getTextOfLatestToast())

        d.findViewById<View>(R.id.imgback).performClick()
        AppHost.idle()
        assertTrue(d.isFinishing)
    }

    @Test
    fun videoTapPlaysItsYouTubeId() {
        val home = AppHost.launch()
        home.tapTitle(0, 0)
        val d = loaded(AppHost.follow(home) as FilmShowDetailsActivity)
        // Only the prefix up to and including the video id is checked.
        assertTrue(play(d, 0).startsWith("https://www.youtube.com/embed/Gl0ryEp01aA"))
    }

    /** The www.youtube.com and m.youtube.com watch URLs give their ids too. */
    @Test
    fun watchUrlFormsGiveTheirIds() {
        assertTrue(play(loaded(details(1)), 1).startsWith("https://www.youtube.com/embed/Gl0ryEp02bB"))
        assertTrue(play(loaded(details(2)), 0).startsWith("https://www.youtube.com/embed/Pin0cchio1c"))
    }

    @Test
    fun titleWithoutVideosShowsNotFound() {
        // This test uses details() without loaded(), because it checks the not-found state instead
        // of a video list.
        val d = details(6)
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.txtnotfound).visibility)
        assertEquals(View.GONE, d.findViewById<View>(R.id.relvisible).visibility)
    }

    /** A title without cast hides only the artist section; its genres stay. */
    @Test
    fun titleWithoutCastKeepsItsGenres() {
        val d = loaded(details(7))
        // Genres stay visible while the artist section is gone, and one genre row is listed.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.relgeneres, R.id.relartist).map { d.findViewById<View>(it).visibility })
        assertEquals(1, d.list(R.id.recgenres).adapter!!.itemCount)
    }

    /** Premium titles with ads on go through the premium dialog and the rewarded ad; with ads off they open at once. */
    @Test
    fun premiumTitleGoesThroughDialogWhileAdsAreOn() {
        val home = AppHost.launch()
        // The dialog record is cleared so that getLatestDialog sees only a dialog opened by this
        // tap.
        ShadowDialog.reset()
        home.tapTitle(0, 2) // "Moonlit Hanok", premium
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertNull(shadowOf(home).nextStartedActivity)
        // Closing the dialog dismisses it and starts nothing.
        dialog.findViewById<View>(R.id.btn_close).performClick()
        AppHost.idle()
        assertFalse(dialog.isShowing)
        assertNull(shadowOf(home).nextStartedActivity)

        home.tapTitle(0, 2)
        // The second tap shows the same dialog object again.
        assertTrue(dialog.isShowing)
        // Choosing premium closes the dialog and opens the details of title 3.
        dialog.findViewById<View>(R.id.crd_premium).performClick()
        AppHost.idle()
        assertFalse(dialog.isShowing)
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(FilmShowDetailsActivity::class.java.name, opened.component!!.className)
        assertEquals(3, opened.getIntExtra("id", 0))
        assertEquals("Moonlit Hanok", opened.getStringExtra("title"))

        // The lambda sets KDRAMA/ads to false in the database. After that, premium titles skip the
        // dialog and open at once.
        val free = AppHost.launch { FirebaseDatabase.getInstance().reference.child("KDRAMA").child("ads").setValue(false) }
        ShadowDialog.reset()
        free.tapTitle(1, 0) // "Winter Idol", premium
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(5, shadowOf(free).nextStartedActivity.getIntExtra("id", 0))
    }

    @Test
    fun deleteVideoReportsTheTitle() {
        // AppHost.backend is read only so that it is set up before the Retrofit interface is used.
        AppHost.backend
        FilmShowViewModel(DetailsFileAndShowRepository(RetrofitHelper.apiInterface)).deleteVideo("7")
        // Waits until the backend's reports include the deleted id "7", and the test fails if they
        // never do.
        assertTrue(AppHost.idleUntil { AppHost.backend.reports().contains("7") })
    }
}
