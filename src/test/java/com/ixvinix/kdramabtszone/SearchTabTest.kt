/*
 * Launches the home screen, switches to the Search tab and walks down to the embedded YouTube
 * player. The path runs through the NavHostFragment in frame_layout, then its primary navigation
 * fragment, then the player fragment inside it. It checks that the developer key comes from
 * BuildConfig, the video id is fixed, and the player is playing but not fullscreen.
 */
package com.ixvinix.kdramabtszone

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.google.android.youtube.player.YouTubePlayerSupportFragmentX
import com.ixvinix.kdramabtszone.fragments.SearchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Search tab plays its video in the embedded YouTube player. */
@RunWith(RobolectricTestRunner::class)
class SearchTabTest {

    @Test
    fun searchTabLoadsAndPlaysItsVideoInTheEmbeddedPlayer() {
        val home = AppHost.launch()
        home.findViewById<View>(R.id.navigation_search).performClick()
        AppHost.idle()
        val host = home.supportFragmentManager.findFragmentById(R.id.frame_layout) as NavHostFragment
        val tab = host.childFragmentManager.primaryNavigationFragment as SearchFragment
        val embedded = tab.childFragmentManager.findFragmentById(R.id.root_youtube_player) as YouTubePlayerSupportFragmentX
        assertEquals(BuildConfig.GOOGLE_API_KEY, embedded.developerKey)
        assertEquals("xs7tN0A7RC8", embedded.player.videoId)
        assertTrue(embedded.player.isPlaying)
        assertFalse(embedded.player.isFullscreen)
    }
}
