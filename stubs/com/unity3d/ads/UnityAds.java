// Stand-in for the Unity Ads SDK: initialization and loads succeed (loads fail a second later while the test switch
// offline is on), every show fails (no ad can be shown here); callbacks on the main looper.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    public enum UnityAdsInitializationError {}

    public enum UnityAdsLoadError { TIMEOUT }

    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState {}

    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        post(listener::onInitializationComplete);
    }

    /** For tests: a device without network, where every load fails. */
    public static boolean offline;
    /** For tests: how many loads were asked for. */
    public static int loads;

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        loads++;
        if (offline) {
            new Handler(Looper.getMainLooper()).postDelayed(
                    () -> listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.TIMEOUT, "No network"), 1000);
        } else {
            post(() -> listener.onUnityAdsAdLoaded(placementId));
        }
    }

    public static void show(Activity activity, String placementId, UnityAdsShowOptions showOptions, IUnityAdsShowListener listener) {
        post(() -> listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "No ad can be shown here"));
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
