// Stand-in for the YouTube Android Player API (androidx fragment flavour): initialize() succeeds on the main looper
// with a recording YouTubePlayer.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragmentX extends Fragment implements YouTubePlayer.Provider {
    private final YouTubePlayer player = new YouTubePlayer();
    private String developerKey;

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.developerKey = developerKey;
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationSuccess(this, player, false));
    }

    /** For tests: the key initialize() was given. */
    public String getDeveloperKey() {
        return developerKey;
    }

    /** For tests: the player handed to the listener. */
    public YouTubePlayer getPlayer() {
        return player;
    }
}
