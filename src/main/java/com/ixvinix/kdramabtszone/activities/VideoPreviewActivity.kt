/*
 * Opens a simple player screen: the VideoView gets a stock MediaController for play, pause and
 * seeking, then is pointed at the passed path.
 */
package com.ixvinix.kdramabtszone.activities

import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.ixvinix.kdramabtszone.R

/**
 * Plays the downloaded file whose path comes in the "finalVideo" extra.
 */
class VideoPreviewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_preview)
        val videoView = findViewById<VideoView>(R.id.playerView)
        videoView.setMediaController(MediaController(this))
        videoView.setVideoPath(intent.getStringExtra("finalVideo"))
        // VideoView holds the start request until the file is prepared.
        videoView.start()
    }
}
