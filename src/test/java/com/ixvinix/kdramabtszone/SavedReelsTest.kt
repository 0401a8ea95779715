/*
 * Robolectric tests that drive the Favourite reels and My downloads screens from the home screen's
 * Settings tab, the way a user would. Favourites are seeded through FavoriteDB, and downloads are
 * files written into the app-named folder under the public Downloads directory. Each test then
 * opens its screen with fromSettings or openDownloads, reads the laid-out rows with rows(), and
 * taps them. AppHost launches activities, idles the main looper and follows each newly started
 * activity. The checks cover list contents, empty-state views, the pager or player a tap opens,
 * and deleting files from disk.
 */
package com.ixvinix.kdramabtszone

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ixvinix.kdramabtszone.activities.FavouriteReelsActivity
import com.ixvinix.kdramabtszone.activities.MyDownloadsActivity
import com.ixvinix.kdramabtszone.activities.ReelsPreviewActivity
import com.ixvinix.kdramabtszone.activities.VideoPreviewActivity
import com.ixvinix.kdramabtszone.database.FavoriteDB
import com.ixvinix.kdramabtszone.models.ReelsModel
import com.unity3d.ads.UnityAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit

/** Settings > Favourite reels and Settings > My downloads. */
@RunWith(RobolectricTestRunner::class)
class SavedReelsTest {

    /**
     * The Robolectric application, which the database, the downloads folder and the permission
     * grant all share.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Rows inserted here must be in place before the screen opens, because each test opens a fresh
     * screen and reads its rows right after.
     */
    private val favourites = FavoriteDB(app)
    /**
     * The downloads folder is created up front so that file() can write into it directly, and
     * every file the My downloads tests expect to see lives here.
     */
    private val downloads = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
        app.getString(R.string.app_name)).apply { mkdirs() }

    /**
     * For example, reel(2) gets the title "Reel 2" and the video URL baseUrl + "/media/reel2.mp4".
     * That video URL is the key Removefav takes later.
     */
    private fun reel(n: Int) = ReelsModel("Reel $n", AppHost.backend.baseUrl() + "/media/thumb.png",
        AppHost.backend.baseUrl() + "/media/reel$n.mp4", true)

    /** Opens the Settings card [card] from the home screen, as a user does. */
    private fun fromSettings(card: Int): Activity {
        val home = AppHost.launch()
        home.findViewById<View>(R.id.navigation_settings).performClick()
        // Idling lets the Settings tab come up, so its card exists when it is looked up on the
        // next line.
        AppHost.idle()
        home.findViewById<View>(card).performClick()
        return AppHost.follow(home)
    }

    private fun rows(activity: Activity, id: Int): List<View> {
        val list = activity.findViewById<RecyclerView>(id)
        // A list with no adapter counts as zero rows, so an empty screen gives an empty list
        // instead of throwing.
        return (0 until (list.adapter?.itemCount ?: 0)).map { list.laidOutRow(it) }
    }

    /** With the permission granted once, Dexter answers without its permission screen. */
    private fun openDownloads(): MyDownloadsActivity {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        // The crd_reels card opens My downloads, which is why the result is cast to
        // MyDownloadsActivity.
        return fromSettings(R.id.crd_reels) as MyDownloadsActivity
    }

    /**
     * The files hold only zero bytes, and only their size matters, because the screen filters by
     * length (see the last test).
     */
    private fun file(name: String, size: Int) = File(downloads, name).apply { writeBytes(ByteArray(size)) }

    @Test
    fun favouriteReelsListTheLikedReelsAndOpenThePagerAtTheTappedOne() {
        // The reels are inserted in the order 1, 2, 3, and the rows are expected to list them in
        // that same order.
        listOf(reel(1), reel(2), reel(3)).forEach(favourites::insertIntoTheDatabase)
        val screen = fromSettings(R.id.crd_favourite_reels) as FavouriteReelsActivity
        assertEquals(View.GONE, screen.findViewById<View>(R.id.text_fav).visibility)
        val rows = rows(screen, R.id.rvViewAll)
        assertEquals(listOf("Reel 1", "Reel 2", "Reel 3"), rows.map { it.findViewById<TextView>(R.id.txtmoviename).text.toString() })

        // Tapping the second row must open the pager on page 1, with all three favourites as
        // pages.
        rows[1].performClick()
        val pager = AppHost.follow(screen) as ReelsPreviewActivity
        val pages = pager.findViewById<ViewPager2>(R.id.view_pager_stories)
        assertEquals(3, pages.adapter!!.itemCount)
        assertEquals(1, pages.currentItem)
    }

    @Test
    fun favouriteReelsFollowUnlikesAndShowTheEmptyTextWhenNoneAreLeft() {
        favourites.insertIntoTheDatabase(reel(1))
        favourites.insertIntoTheDatabase(reel(2))
        // Each call to fromSettings opens a new screen, so each list reflects the database at the
        // moment it opens.
        assertEquals(2, rows(fromSettings(R.id.crd_favourite_reels), R.id.rvViewAll).size)

        // Favourites are removed by their video URL, not by their title.
        favourites.Removefav(reel(1).video_url)
        val one = fromSettings(R.id.crd_favourite_reels)
        assertEquals(listOf("Reel 2"), rows(one, R.id.rvViewAll).map { it.findViewById<TextView>(R.id.txtmoviename).text.toString() })

        favourites.Removefav(reel(2).video_url)
        val none = fromSettings(R.id.crd_favourite_reels)
        assertEquals(View.VISIBLE, none.findViewById<View>(R.id.text_fav).visibility)
        assertEquals(0, rows(none, R.id.rvViewAll).size)
    }

    @Test
    fun myDownloadsPlaysATappedFileAndDeletesOneAfterAsking() {
        // Both files are over the 1 KiB threshold, so both are listed.
        val first = file("${app.getString(R.string.app_name)}_Reel 1.mp4", 2048)
        val second = file("${app.getString(R.string.app_name)}_Reel 2.mp4", 4096)
        val screen = openDownloads()
        assertEquals(View.GONE, screen.findViewById<View>(R.id.no_data).visibility)
        val rows = rows(screen, R.id.video_list)
        assertEquals(2, rows.size)

        rows[0].performClick()
        AppHost.idle() // the interstitial stand-in fails to show, and the app goes on
        val preview = AppHost.follow(screen) as VideoPreviewActivity
        val played = preview.intent.getStringExtra("finalVideo")
        // The test accepts either path, because it does not fix the order in which the files are
        // listed.
        assertTrue(played == first.path || played == second.path)
        val video = preview.findViewById<VideoView>(R.id.playerView)
        assertEquals(played, shadowOf(video).videoPath)
        assertTrue(video.isPlaying)

        // toList copies the paths before the delete, so later changes to arrayList cannot alter
        // this snapshot.
        val paths = screen.arrayList.toList()
        // The delete icon opens a confirmation dialog instead of deleting at once.
        rows[0].findViewById<View>(R.id.delete).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling fully would also run the delayed removal, and the tap on the next line would then
        // hit a list that has already settled.
        while (dialog.isShowing) shadowOf(Looper.getMainLooper()).runOneTask() // the answer, and no more
        rows[1].performClick() // while the deleted row still slides out
        AppHost.idle()
        // While the removed row is still sliding out, the second row must still open the second
        // path.
        assertEquals(paths[1], shadowOf(screen).nextStartedActivity.getStringExtra("finalVideo"))
        // Advancing 300 ms lets the delayed removal finish, after which only one row is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(1, rows(screen, R.id.video_list).size)
        // Only the confirmed file is gone from disk, and the other file is still there.
        assertEquals(listOf(false, true), paths.map { File(it).exists() })
    }

    /** Offline, a tap plays the file once; the failed interstitial load opens nothing more and is not asked for again. */
    @Test
    fun myDownloadsOfflineOpensAFileOnlyOnATap() {
        val kept = file("offline.mp4", 2048)
        // The flag is reset in finally, so later tests in the same process are not left offline.
        UnityAds.offline = true
        try {
            val screen = openDownloads()
            // The load count is taken before the tap, so the check at the end counts only the
            // loads the tap caused.
            val loads = UnityAds.loads
            rows(screen, R.id.video_list)[0].performClick()
            // Five seconds of looper time gives any delayed or repeated start a chance to show up.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
            assertEquals(kept.path, shadowOf(screen).nextStartedActivity.getStringExtra("finalVideo"))
            // The first read consumed the only start, so a second started activity would fail this
            // check.
            assertNull(shadowOf(screen).nextStartedActivity)
            assertEquals(loads + 1, UnityAds.loads)
        } finally {
            UnityAds.offline = false
        }
    }

    @Test
    fun myDownloadsListsOnlyMp4FilesOverOneKibAndShowsNoDataWithoutThem() {
        // None of these three entries may be listed: an .mp4 of exactly 1024 bytes, a file that is
        // not .mp4, and a directory with an .mp4 name.
        file("small.mp4", 1024)
        file("notes.txt", 2048)
        File(downloads, "folder.mp4").mkdirs()
        assertEquals(View.VISIBLE, openDownloads().findViewById<View>(R.id.no_data).visibility)

        // At 1025 bytes this file is one byte over the boundary, so it is listed.
        val kept = file("large.mp4", 1025)
        val screen = openDownloads()
        assertEquals(View.GONE, screen.findViewById<View>(R.id.no_data).visibility)
        rows(screen, R.id.video_list)[0].performClick()
        AppHost.idle()
        assertEquals(kept.path, shadowOf(screen).nextStartedActivity.getStringExtra("finalVideo"))
        assertEquals(1, screen.findViewById<RecyclerView>(R.id.video_list).adapter!!.itemCount)
    }
}
