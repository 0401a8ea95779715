// Stand-in for the YouTube Android Player API: a player that plays nothing and records what it was asked.
package com.google.android.youtube.player;

public class YouTubePlayer {
    private String videoId;
    private boolean playing, fullscreen;

    YouTubePlayer() {
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public void loadVideo(String videoId) {
        this.videoId = videoId;
    }

    public void play() {
        playing = true;
    }

    /** For tests: the last id given to loadVideo. */
    public String getVideoId() {
        return videoId;
    }

    /** For tests: whether play() was called. */
    public boolean isPlaying() {
        return playing;
    }

    /** For tests: the last setFullscreen value. */
    public boolean isFullscreen() {
        return fullscreen;
    }

    public interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
