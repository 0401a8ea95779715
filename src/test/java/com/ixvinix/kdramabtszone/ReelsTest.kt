/*
 * Covers the reels grid on the Reels tab, the stories row on home and the pager both open: which
 * reel the pager starts on, the ad slot after every four reels, and the tap counter kept in
 * app_info preferences. It also checks playback and pre-caching through MyApplication.simpleCache
 * and the fallback list when the backend is down. Lists are forced to a 5000 by 5000 layout so
 * every row has a view holder to read or tap. The last test sets VideoDetails statics by hand to
 * open the favourites pager and a VideoPreviewFragment in a bare host.
 */
package com.ixvinix.kdramabtszone

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.ixvinix.kdramabtszone.activities.HomeActivity
import com.ixvinix.kdramabtszone.activities.ReelsPreviewActivity
import com.ixvinix.kdramabtszone.adapter.ReelsVideoAdapter
import com.ixvinix.kdramabtszone.fragments.VideoPreviewFragment
import com.ixvinix.kdramabtszone.models.ReelsModel
import com.ixvinix.kdramabtszone.other.SingleToneClass.VideoDetails
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The Reels grid and home stories, and the pager they open. */
@RunWith(RobolectricTestRunner::class)
class ReelsTest {
    private val names = listOf("Glory Teaser", "Hanok Night", "Rainy Seoul", "Idol Stage", "Jeju Sunset", "Pharmacy Clip")
    private val media by lazy { AppHost.backend.baseUrl().removeSuffix("api/") + "media/" }
    /**
     * The tap counter in app_info; 1 when it has never been written.
     */
    private val counter get() = RuntimeEnvironment.getApplication()
        .getSharedPreferences("app_info", Context.MODE_PRIVATE).getInt("counter", 1)

    /** A list the app shows, loaded and laid out large enough to hold every row. */
    private fun HomeActivity.list(id: Int): RecyclerView = findViewById<RecyclerView>(id).apply {
        AppHost.idleUntil { (adapter?.itemCount ?: 0) > 0 }
        // An exact 5000 px square binds every row here, so findViewHolderForAdapterPosition is
        // non-null for each position.
        measure(View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 5000, 5000)
    }

    private fun HomeActivity.reelsTab(): RecyclerView {
        findViewById<View>(R.id.navigation_reels).performClick()
        AppHost.idle()
        return list(R.id.rv_reels)
    }

    private fun RecyclerView.tap(i: Int) {
        findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        AppHost.idle()
    }

    /**
     * Ad slots have no txtmoviename, so they appear as null in this list.
     */
    private fun titles(grid: RecyclerView) = (0 until grid.adapter!!.itemCount).map {
        grid.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView?>(R.id.txtmoviename)?.text?.toString()
    }

    /** The page a pager in [host] shows now. */
    private fun page(host: FragmentActivity, id: Int = R.id.video_container): View {
        val pager = host.findViewById<ViewPager2>(R.id.view_pager_stories)
        return host.supportFragmentManager.findFragmentById(id)!!.childFragmentManager
            .findFragmentByTag("f" + pager.currentItem)!!.requireView()
    }

    private fun title(page: View) = page.findViewById<TextView>(R.id.txt_title).text.toString()
    private fun player(page: View) = page.findViewById<PlayerView>(R.id.player_view_story).player!!

    @Test
    fun reelsGridWithAdSlotAndHomeStoriesOpenThePagerAtTheTappedReel() {
        val home = AppHost.launch()
        // Tapping story 2 moves the counter from 1 to 2 and starts the pager on that same index.
        home.list(R.id.rec_stories).tap(2)
        assertEquals(2, counter)
        assertEquals("Rainy Seoul", title(page(AppHost.follow(home) as ReelsPreviewActivity)))

        val grid = home.reelsTab()
        // Four reels, the ad slot at position 4, then the rest; span sizes 1, 2, 1 at positions 3
        // to 5 make the ad wider than a reel.
        assertEquals(names.take(4) + null + names.drop(4), titles(grid))
        val spans = (grid.layoutManager as GridLayoutManager).spanSizeLookup
        assertEquals(listOf(1, 2, 1), (3..5).map { spans.getSpanSize(it) })
        // The ad shifts every later reel by one, so position 5 is the fifth reel; the Reels tab
        // had set the counter back to 1, so it reads 2 again.
        grid.tap(5)
        assertEquals(2, counter)
        assertEquals("Jeju Sunset", title(page(AppHost.follow(home) as ReelsPreviewActivity)))
    }

    @Test
    fun pagerPlaysEachReelThroughTheSharedCacheAndPreCachesTheList() {
        val home = AppHost.launch()
        home.list(R.id.rec_stories).tap(2)
        val preview = AppHost.follow(home) as ReelsPreviewActivity
        val pager = preview.findViewById<ViewPager2>(R.id.view_pager_stories)
        assertEquals(6, pager.adapter!!.itemCount)
        // Pages 2 and 3 must play reel3 and reel4, the index plus one, with playWhenReady on and
        // single-item repeat.
        for (i in 2..3) {
            pager.setCurrentItem(i, false)
            AppHost.idle()
            val page = page(preview)
            assertEquals(names[i], title(page))
            val player = player(page)
            assertEquals(media + "reel${i + 1}.mp4", player.currentMediaItem!!.playbackProperties!!.uri.toString())
            assertTrue(player.playWhenReady)
            assertEquals(Player.REPEAT_MODE_ONE, player.repeatMode)
        }
        // Each stub file's length is the byte count the cache must hold from offset 0, so every
        // reel in the list is cached in full, not only the two shown.
        val sizes = (1..6).map { File("stubs/backend-data/media/reel$it.mp4").length() }
        assertTrue(AppHost.idleUntil {
            sizes.withIndex().all { (i, size) -> MyApplication.simpleCache.getCachedBytes(media + "reel${i + 1}.mp4", 0, size) == size }
        })
    }

    @Test
    fun everyTapOpensThePagerAndCountsToFiveThenStartsOver() {
        val home = AppHost.launch()
        val stories = home.list(R.id.rec_stories)
        // Story taps count 2, 3, 4, 5, wrap to 1 and go on to 2; every tap still starts the pager.
        for (expected in listOf(2, 3, 4, 5, 1, 2)) {
            stories.tap(0)
            assertEquals(expected, counter)
            assertEquals(ReelsPreviewActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        }
        val grid = home.reelsTab()
        // Opening the Reels tab resets the counter to 1 before its own taps wrap after 5 again.
        assertEquals(1, counter)
        for (expected in listOf(2, 3, 4, 5, 1)) {
            grid.tap(0)
            assertEquals(expected, counter)
            assertEquals(ReelsPreviewActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun anAdSlotFollowsEveryFourReelsAndEveryReelKeepsItsPlace() {
        val context = RuntimeEnvironment.getApplication()
        // A two-column grid parent exists only so view holders can be created.
        val parent = RecyclerView(context).apply { layoutManager = GridLayoutManager(context, 2) }
        for (n in listOf(4, 5, 8, 9, 12, 14)) {
            val reels = (1..n).map { "reel $it" }
            val adapter = ReelsVideoAdapter(context, ArrayList(reels.map { ReelsModel(it) }), false, false)
            val shown = (0 until adapter.itemCount).map {
                val holder = adapter.createViewHolder(parent, adapter.getItemViewType(it))
                adapter.bindViewHolder(holder, it)
                holder.itemView.findViewById<TextView?>(R.id.txtmoviename)?.text?.toString() ?: "ad"
            }
            // Chunks of four joined by "ad", with no ad after the last chunk: 4 reels give none, 8
            // give one between the halves, 14 give ads after 4, 8 and 12.
            assertEquals(reels.chunked(4).reduce { rows, four -> rows + "ad" + four }, shown)
        }
    }

    @Test
    fun reelsTabFallsBackToTheBundledReelsWhenStoryFails() {
        // down lives on the shared backend object, so finally resets it; with it on, the Reels tab
        // lists only the first four names.
        AppHost.backend.down = true
        try {
            val grid = AppHost.launch().reelsTab()
            assertEquals(names.take(4), titles(grid))
        } finally {
            AppHost.backend.down = false
        }
    }

    @Test
    fun pagersPageTheChosenListFromTheChosenReel() {
        val reels = (1..5).map { ReelsModel(names[it - 1], media + "thumb.png", media + "reel$it.mp4") }
        // isFav with isHome makes the preview page videoList; three reels from position 1 give 3
        // pages showing the second.
        VideoDetails.isFav = true
        VideoDetails.isHome = true
        VideoDetails.videoList = ArrayList(reels.take(3))
        VideoDetails.videoPosition = 1
        val favourites = AppHost.start(ReelsPreviewActivity::class.java)
        assertEquals(3, favourites.findViewById<ViewPager2>(R.id.view_pager_stories).adapter!!.itemCount)
        assertEquals(names[1], title(page(favourites)))

        // VideoPreviewFragment, added by a host; it pre-caches videoList, so only its page's player fills the cache
        VideoDetails.isFav = false
        // Emptying videoList keeps the fragment's pre-caching off reel4 and reel5; videoPosition
        // is still 1, so the fragment shows the second preview reel, Jeju Sunset.
        VideoDetails.videoList = ArrayList()
        VideoDetails.videoListPreview = ArrayList(reels.drop(3))
        // A bare activity hosts the fragment in android.R.id.content; commitNow attaches it before
        // its pager is looked up there.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, VideoPreviewFragment()).commitNow()
        AppHost.idle()
        val page = page(host, android.R.id.content)
        assertEquals(names[4], title(page))
        assertEquals(media + "reel5.mp4", player(page).currentMediaItem!!.playbackProperties!!.uri.toString())
        // Only a positive byte count is required, since the player may have cached just part of
        // the 3584-byte file.
        assertTrue(AppHost.idleUntil { MyApplication.simpleCache.getCachedBytes(media + "reel5.mp4", 0, 3584) > 0 })
    }
}
