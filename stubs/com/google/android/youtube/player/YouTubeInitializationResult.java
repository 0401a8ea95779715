// Stand-in for the YouTube Android Player API: why initialization failed (it never fails here).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {}
