/*
 * Checks the home screen against the backend replacement. It covers how many items each home list
 * holds, the names shown in sections and artists, and which "title" each kind of tap sends to
 * SearchModuleActivity. It also checks that the stories link switches tabs. A second test turns
 * the backend's down flag on and expects the screen to fill from bundled data.
 */
package com.ixvinix.kdramabtszone

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixvinix.kdramabtszone.activities.HomeActivity
import com.ixvinix.kdramabtszone.activities.SearchModuleActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {
    /**
     * A ViewPager2 keeps its pages in an inner RecyclerView, its first child, so banners can be
     * laid out and tapped like any other list.
     */
    private fun HomeActivity.list(id: Int) = findViewById<View>(id).let { (it as? ViewPager2)?.getChildAt(0) ?: it } as RecyclerView

    private fun HomeActivity.counts() = listOf(R.id.rec_stories, R.id.viewpager2, R.id.rec_sections, R.id.recartist, R.id.reccategory)
        .map { list(it).adapter?.itemCount ?: 0 }

    private fun HomeActivity.names(id: Int, text: Int) = (0 until list(id).adapter!!.itemCount)
        .map { list(id).laidOutRow(it).findViewById<TextView>(text).text.toString() }

    /** Taps [view] and returns the "title" of the SearchModuleActivity it opens. */
    private fun HomeActivity.module(view: View): String? {
        view.performClick()
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(SearchModuleActivity::class.java.name, intent.component!!.className)
        return intent.getStringExtra("title")
    }

    private fun loadedHome(): HomeActivity {
        val home = AppHost.launch()
        // launch returns before the HTTP answers arrive, so this waits until the sections list
        // gets an adapter.
        AppHost.idleUntil { home.list(R.id.rec_sections).adapter != null }
        return home
    }

    @Test
    fun homeFeedFromBackendOpensModulesAndReels() {
        val home = loadedHome()
        // stories, banners, non-empty sections ("Coming Soon" has no titles), artists, categories
        assertEquals(listOf(6, 3, 3, 5, 3), home.counts())
        assertEquals(listOf("Best Kdrama", "Kdrama To Watch", "New Releases"), home.names(R.id.rec_sections, R.id.section_title))
        assertEquals(listOf("Park Seo-yeon", "Kim Do-hyun", "Lee Ha-na", "Choi Min-jun", "BTS V"),
            home.names(R.id.recartist, R.id.txtartist))

        // Each kind of tap sends a different field: the banner's module name, the artist's name,
        // the category's section name, and the section's name for see-all.
        assertEquals("Romance", home.module(home.list(R.id.viewpager2).laidOutRow(1)))
        assertEquals("Kim Do-hyun", home.module(home.list(R.id.recartist).laidOutRow(1)))
        assertEquals("Kdrama To Watch", home.module(home.list(R.id.reccategory).laidOutRow(1)))
        val section = home.list(R.id.rec_sections).laidOutRow(0)
        assertEquals("Best Kdrama", home.module(section.findViewById(R.id.section_see_all)))
        assertEquals(View.GONE, home.list(R.id.rec_sections).laidOutRow(2).findViewById<View>(R.id.section_see_all).visibility)

        home.findViewById<View>(R.id.stories_see_all).performClick()
        AppHost.idle()
        // Stories see-all starts no activity; it selects the reels tab in the bottom navigation.
        assertEquals(R.id.navigation_reels, home.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId)
    }

    /** With the server down (HTTP 500 on every call) the feed comes from the bundled assets/data.json. */
    @Test
    fun homeErrorFallsBackToBundledData() {
        AppHost.backend.down = true
        // The flag is cleared in finally, so a failed launch does not leave the shared backend
        // down for later tests.
        val home = try {
            loadedHome()
        } finally {
            AppHost.backend.down = false
        }
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.nested).visibility)
        // The bundled data has no stories, two banners, two sections, three artists and two
        // categories.
        assertEquals(listOf(0, 2, 2, 3, 2), home.counts())
        assertEquals(listOf("Park Seo-yeon", "Kim Do-hyun", "Lee Ha-na"), home.names(R.id.recartist, R.id.txtartist))
        // Category row 0 opens Best Kdrama here, while row 1 of the live feed was Kdrama To Watch.
        assertEquals("Best Kdrama", home.module(home.list(R.id.reccategory).laidOutRow(0)))
    }
}
