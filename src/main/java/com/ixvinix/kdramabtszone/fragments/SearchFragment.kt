/*
 * Hosts a YouTube player inside the fragment_search layout. Once the activity is created, it
 * initializes a YouTubePlayerSupportFragmentX with BuildConfig.GOOGLE_API_KEY and this fragment as
 * the listener, then places it in root_youtube_player through the child fragment manager. When
 * initialization succeeds, a fixed video is loaded and played outside fullscreen.
 */
package com.ixvinix.kdramabtszone.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragmentX
import com.ixvinix.kdramabtszone.BuildConfig
import com.ixvinix.kdramabtszone.R

class SearchFragment : Fragment(),YouTubePlayer.OnInitializedListener {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_search, container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val youTubePlayerSupportFragment = YouTubePlayerSupportFragmentX()

        // Initialization results come back to this fragment through the two listener callbacks
        // below.
        youTubePlayerSupportFragment.initialize(BuildConfig.GOOGLE_API_KEY,this)


        // The child fragment manager ties the player's lifecycle to this fragment, and replace
        // swaps out any player already in that container.
        childFragmentManager.beginTransaction().replace(R.id.root_youtube_player,youTubePlayerSupportFragment).commit()


    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }


    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider?,
        youTubePlayer: YouTubePlayer?,
        wasRestored: Boolean
    ) {
        // The player is nullable in the callback, so each call is skipped if it is null.
        youTubePlayer?.setFullscreen(false)
        youTubePlayer?.loadVideo("xs7tN0A7RC8")
        youTubePlayer?.play()
    }

    override fun onInitializationFailure(
        p0: YouTubePlayer.Provider?,
        p1: YouTubeInitializationResult?
    ) {
        TODO("Not yet implemented")
    }
}
