/*
 * Exercises the buttons on one reel page in ReelsPreviewActivity: the heart and double-tap like,
 * download, share through the chooser and to named apps, and back. Pages open either from the
 * Reels tab or by filling the static VideoDetails holder, which the preview reads for its list and
 * start position, before AppHost.start. Media URLs point at the test backend's media folder;
 * downloads land in one folder under the public Downloads directory, named after the reel title.
 * The slow-download test runs a local HttpServer whose responses stall halfway until a latch is
 * released, and likes are checked in FavoriteDB by video URL.
 */
package com.ixvinix.kdramabtszone

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ixvinix.kdramabtszone.activities.ReelsPreviewActivity
import com.ixvinix.kdramabtszone.database.FavoriteDB
import com.ixvinix.kdramabtszone.models.ReelsModel
import com.ixvinix.kdramabtszone.other.SingleToneClass.VideoDetails
import com.karumi.dexter.DexterActivity
import com.sun.net.httpserver.HttpServer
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** The actions on a reel's page (StoryViewFragment). */
@RunWith(RobolectricTestRunner::class)
class ReelPageTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The backend base URL ends in api/ and media is served beside it, so that suffix is swapped
     * for media/.
     */
    private val media by lazy { AppHost.backend.baseUrl().removeSuffix("api/") + "media/" }
    /**
     * The folder every download writes to; the asserts below expect files named KDrama BTS Zone_
     * plus the title plus .mp4.
     */
    private val downloads get() =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "KDrama BTS Zone")
    private val toast get() = ShadowToast.getTextOfLatestToast()

    /**
     * A reel with the shared thumbnail and the given video URL.
     */
    private fun reel(name: String, url: String) = ReelsModel(name, media + "thumb.png", url)

    /** The page the pager of [preview] shows now. */
    private fun page(preview: ReelsPreviewActivity): View {
        // A ViewPager2 fragment adapter tags each page fragment f plus its position, so the
        // current item's tag finds the page under video_container.
        val pager = preview.findViewById<ViewPager2>(R.id.view_pager_stories)
        return preview.supportFragmentManager.findFragmentById(R.id.video_container)!!.childFragmentManager
            .findFragmentByTag("f" + pager.currentItem)!!.requireView()
    }

    /** Opens the pager on the first of [reels], as a home story tap does. */
    private fun open(vararg reels: ReelsModel): Pair<ReelsPreviewActivity, View> {
        // isFav false with isHome true makes the preview page videoListHome, starting at
        // videoPosition 0.
        VideoDetails.isFav = false
        VideoDetails.isHome = true
        VideoDetails.videoListHome = arrayListOf(*reels)
        VideoDetails.videoPosition = 0
        val preview = AppHost.start(ReelsPreviewActivity::class.java)
        return preview to page(preview)
    }

    private fun View.tap(id: Int) {
        findViewById<View>(id).performClick()
        AppHost.idle()
    }

    /**
     * Two down-up pairs 50 ms apart at one point fall inside the double-tap window; a second of
     * looper time then lets the like and its animation run.
     */
    private fun View.doubleTap() {
        val t = SystemClock.uptimeMillis()
        for ((at, action) in listOf(0 to MotionEvent.ACTION_DOWN, 50 to MotionEvent.ACTION_UP,
            100 to MotionEvent.ACTION_DOWN, 150 to MotionEvent.ACTION_UP)) {
            dispatchTouchEvent(MotionEvent.obtain(t + at, t + at, action, 10f, 10f, 0))
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    /** The heart is filled: it no longer shows the outline, which is how the page reads it too. */
    private fun liked(page: View) = page.findViewById<ImageView>(R.id.ivFav)
        .let { it.drawable.constantState != it.resources.getDrawable(R.drawable.fav, null).constantState }

    /**
     * The chooser wraps the sent intent in EXTRA_INTENT; stream reads the shared file URI as text,
     * and target pairs it with the package the intent aims at.
     */
    private fun sent(chooser: Intent) = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
    private fun stream(intent: Intent) = intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java).toString()
    private fun target(intent: Intent) = intent.`package` to stream(intent)

    @Test
    fun reelPageShowsTheReelLikesDownloadsSharesAndGoesBack() {
        val home = AppHost.launch()
        home.findViewById<View>(R.id.navigation_reels).performClick()
        AppHost.idle()
        val grid = home.findViewById<RecyclerView>(R.id.rv_reels)
        // The grid fills from the backend asynchronously, so its rows must exist before the first
        // is tapped.
        AppHost.idleUntil { (grid.adapter?.itemCount ?: 0) > 0 }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        AppHost.idle()
        val preview = AppHost.follow(home) as ReelsPreviewActivity
        val page = page(preview)
        assertEquals("Glory Teaser", page.findViewById<TextView>(R.id.txt_title).text.toString())
        assertTrue(AppHost.idleUntil { page.findViewById<ImageView>(R.id.image_thumb).drawable != null })

        val favorites = FavoriteDB(app)
        // The first heart tap likes and stores the video URL; the second removes both.
        page.tap(R.id.ivFav)
        assertTrue(liked(page) && favorites.columnExists(media + "reel1.mp4"))
        page.tap(R.id.ivFav)
        assertFalse(liked(page) || favorites.columnExists(media + "reel1.mp4"))

        // Without storage permission the download asks through Dexter's activity; granting and
        // then following that activity lets the download carry on.
        page.tap(R.id.ivDownload)
        assertEquals(DexterActivity::class.java.name, shadowOf(app).peekNextStartedActivity().component!!.className)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        AppHost.follow(preview)
        assertTrue(AppHost.idleUntil { toast == "Video Downloaded Successfully." })
        val dialog = ShadowDialog.getLatestDialog()
        // The progress dialog is the one holding progress_download_video, and it is closed by the
        // time the success toast shows.
        assertTrue(dialog.findViewById<View>(R.id.progress_download_video) != null && !dialog.isShowing)
        val file = File(downloads, "KDrama BTS Zone_Glory Teaser.mp4")
        // 1536 bytes is the full served length of this reel, so the whole file was written.
        assertEquals(1536, file.length())

        // Sharing an already downloaded reel sends that same file path through the chooser.
        page.tap(R.id.ivShare)
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(file.path, stream(sent(chooser)))

        page.tap(R.id.iv_back)
        assertTrue(preview.isFinishing)
    }

    @Test
    fun heartTogglesAndDoubleTapOnlyLikesStoredByVideoUrl() {
        val favorites = FavoriteDB(app)
        val reel = reel("Idol Stage", media + "reel4.mp4")
        val (_, page) = open(reel)
        val options = page.findViewById<View>(R.id.options_container)
        // A double tap on the options area likes and shows ic_anim_like; a second one keeps the
        // like and leaves one stored row, so double tap never unlikes or duplicates.
        options.doubleTap()
        assertTrue(liked(page) && favorites.columnExists(reel.video_url))
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.ic_anim_like).visibility)
        options.doubleTap()
        assertTrue(liked(page))
        assertEquals(1, favorites.select_all_favorite_list().use { it.count })

        // Reopening the same URL shows the heart filled while the same name with another URL does
        // not, so likes follow the video URL.
        val (_, again) = open(reel)
        assertTrue(liked(again))
        assertFalse(liked(open(reel("Idol Stage", media + "reel5.mp4")).second))
        again.tap(R.id.ivFav)
        assertFalse(liked(again) || favorites.columnExists(reel.video_url))
        again.tap(R.id.ivFav)
        assertTrue(liked(again) && favorites.columnExists(reel.video_url))
    }

    @Test
    fun downloadSkipsASavedReelToastsAFailureAndCancelStopsIt() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // An existing file at the target name stops the download with a toast, no dialog, and the
        // file untouched.
        val saved = File(downloads.apply { mkdirs() }, "KDrama BTS Zone_Rainy Seoul.mp4").apply { writeText("saved") }
        open(reel("Rainy Seoul", media + "reel3.mp4")).second.tap(R.id.ivDownload)
        assertEquals("This video is already downloaded", toast)
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals("saved", saved.readText())

        // lost.mp4 is not served, so the download fails with a toast, its dialog closes and no
        // partial file is left.
        open(reel("Lost", media + "lost.mp4")).second.tap(R.id.ivDownload)
        assertTrue(AppHost.idleUntil { toast == "Unable to Download template. Please try again later." })
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(File(downloads, "KDrama BTS Zone_Lost.mp4").exists())

        // each file sends half, waits for its release, then sends the rest
        val releases = mapOf("/slow.mp4" to CountDownLatch(1), "/late.mp4" to CountDownLatch(1))
        // Port 0 takes a free port; each response announces 1 MiB, sends 512 KiB, then waits up to
        // ten seconds on its path's latch before the rest, so the progress text reads 50% while it
        // waits.
        val slow = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        slow.createContext("/") {
            it.sendResponseHeaders(200, 1L shl 20)
            it.responseBody.write(ByteArray(1 shl 19))
            it.responseBody.flush()
            releases.getValue(it.requestURI.path).await(10, TimeUnit.SECONDS)
            // After a cancel the client may have gone, so a failing second write is swallowed.
            runCatching { it.responseBody.write(ByteArray(1 shl 19)) }
            it.close()
        }
        slow.executor = Executors.newCachedThreadPool() // the cancelled one does not hold up the next
        slow.start()
        val server = "http://127.0.0.1:${slow.address.port}"
        try {
            val toasts = ShadowToast.shownToastCount()
            open(reel("Slow", "$server/slow.mp4")).second.tap(R.id.ivDownload)
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            assertTrue(AppHost.idleUntil { dialog.findViewById<TextView>(R.id.download_text).text.toString() == "50%" })
            // Cancelling at 50% and then releasing the server must close the dialog, keep no file
            // and add no toast.
            dialog.findViewById<View>(R.id.cancel_download).performClick()
            releases.getValue("/slow.mp4").countDown()
            AppHost.idle()
            assertFalse(dialog.isShowing)
            assertFalse(File(downloads, "KDrama BTS Zone_Slow.mp4").exists())
            assertEquals(toasts, ShadowToast.shownToastCount())

            // a download that ends after the user paged on and its page was let go
            val (preview, page) = open(*arrayOf(reel("Late", "$server/late.mp4")) + (1..5).map { reel("Reel $it", media + "reel$it.mp4") })
            // Late is page 0 of six; jumping to 5, 3, 1 and 4 drops fragment f0 before its
            // download ends, as the next assert checks.
            page.tap(R.id.ivDownload)
            val late = ShadowDialog.getLatestDialog()
            assertTrue(AppHost.idleUntil { late.findViewById<TextView>(R.id.download_text).text.toString() == "50%" })
            val pager = preview.findViewById<ViewPager2>(R.id.view_pager_stories)
            for (i in listOf(5, 3, 1, 4)) pager.setCurrentItem(i, false).also { AppHost.idle() }
            assertNull(preview.supportFragmentManager.findFragmentById(R.id.video_container)!!.childFragmentManager.findFragmentByTag("f0"))
            // Released, the download still completes: the full 1 MiB file and the success toast
            // appear even though its page fragment is gone.
            releases.getValue("/late.mp4").countDown()
            assertTrue(AppHost.idleUntil { toast == "Video Downloaded Successfully." })
            assertEquals(1L shl 20, File(downloads, "KDrama BTS Zone_Late.mp4").length())
        } finally {
            // Counting every latch down again frees any handler still waiting, so the server can
            // stop at once.
            releases.values.forEach { it.countDown() }
            slow.stop(0)
        }
    }

    @Test
    fun sharesDownloadFirstThenSendTheFileToEachApp() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val (_, page) = open(reel("Jeju Sunset", media + "reel5.mp4"))
        val file = File(downloads, "KDrama BTS Zone_Jeju Sunset.mp4")
        // The first share button downloads before sending, so idleUntil waits for the started
        // activity; 3584 is this reel's full served length.
        page.tap(R.id.ivInsta)
        assertTrue(AppHost.idleUntil { shadowOf(app).peekNextStartedActivity() != null })
        assertEquals(3584, file.length())
        assertEquals("com.instagram.android" to file.path, target(sent(shadowOf(app).nextStartedActivity)))
        // The second button reuses the downloaded file; the third sends its intent directly, not
        // through a chooser.
        page.tap(R.id.ivFacebo0k)
        assertEquals("com.facebook.katana" to file.path, target(sent(shadowOf(app).nextStartedActivity)))
        page.tap(R.id.ivShareWp)
        assertEquals("com.whatsapp" to file.path, target(shadowOf(app).nextStartedActivity))

        // checkActivities(true) makes a start fail when no activity resolves the intent, so the
        // same tap now ends in the not-installed toast.
        shadowOf(app).checkActivities(true)
        page.tap(R.id.ivShareWp)
        assertEquals("Whatsapp not installed", toast)
    }
}
