package com.ixvinix.kdramabtszone.activities

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.ixvinix.kdramabtszone.R

/**
 * Plays the YouTube video whose id comes in the "id" extra, in its embed page.
 */
class WebPlayerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_player)
        val webView = findViewById<WebView>(R.id.playerView)
        webView.settings.javaScriptEnabled = true
        webView.loadUrl("https://www.youtube.com/embed/" + intent.getStringExtra("id") + "?autoplay=1")
    }
}
