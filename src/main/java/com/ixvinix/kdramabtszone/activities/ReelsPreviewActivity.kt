/*
 * Hosts a full-screen reels screen by putting ReelsHomeFragment into the video container and
 * wrapping its actions with ads. PrefManager's isAdmob check decides the ad path. When it is true,
 * the banner, interstitial preloads and back handling go through MyApplication's ad managers;
 * otherwise back goes straight to the dispatcher. The share methods hand a file path to the
 * reels-preview ad manager. On the Unity side, an interstitial load starts once initialization
 * completes, and showListener starts another load after each show ends or fails.
 */
package com.ixvinix.kdramabtszone.activities

import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.gms.ads.AdView
import com.ixvinix.kdramabtszone.MyApplication
import com.ixvinix.kdramabtszone.R
import com.ixvinix.kdramabtszone.fragments.ReelsHomeFragment
import com.ixvinix.kdramabtszone.other.PrefManager
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsShowOptions

/**
 * The activity is its own Unity Ads initialization listener, so onInitializationComplete below
 * starts the first interstitial load.
 */
class ReelsPreviewActivity : AppCompatActivity(), IUnityAdsInitializationListener {
    private var adView: AdView? = null
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var videoContainer: FrameLayout
    var banner: LinearLayout? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reels_preview)
        window.statusBarColor = ContextCompat.getColor(this, R.color.black)
        videoContainer = findViewById(R.id.video_container)
        banner = findViewById(R.id.bannerAdContainer)
        if (PrefManager(this@ReelsPreviewActivity).isAdmob(this@ReelsPreviewActivity)) {
            showAdmobBanner()
        }
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and replacing it again would build a second one. commitAllowingStateLoss does
        // not throw if state was already saved.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.video_container, ReelsHomeFragment()).commitAllowingStateLoss()
        }
        // Tied to this activity's lifecycle; whenever the dispatcher handles back, this callback
        // runs and closes the activity.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }

    fun showAdsPreview() {
    }

    /**
     * Requires adsManagerHome and banner to be non-null, since each !! throws NullPointerException
     * otherwise; each call builds a fresh AdView.
     */
    private fun showAdmobBanner() {
        adView = AdView(this@ReelsPreviewActivity)
        MyApplication.adsManagerHome!!
            .loadBanner(this@ReelsPreviewActivity, banner!!, adView!!, "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID")
    }

    /**
     * Goes through the overridden onBackPressed so the isAdmob branch still applies.
     */
    fun goBack() {
        onBackPressed()
    }

    /**
     * Passes the file path together with an interstitial unit id; the ad manager does the sharing.
     */
    fun showAdsWithShare(path: String) {
        MyApplication.adsManagerReelsPreview!!
            .showInterstitialWithShare(this@ReelsPreviewActivity, path, "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID")
    }

    fun showAdsWithWhatsAppShare(path: String) {
        MyApplication.adsManagerReelsPreview!!
            .showInterstitialWithShareWhatsApp(this@ReelsPreviewActivity, path, "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID")
    }

    fun showAdsWithInstaAppShare(path: String) {
        MyApplication.adsManagerReelsPreview!!
            .showInterstitialWithInsta(this@ReelsPreviewActivity, path, "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID")
    }

    fun showAdsWithFbAppShare(path: String) {
        MyApplication.adsManagerReelsPreview!!
            .showInterstitialWithFb(this@ReelsPreviewActivity, path, "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID")
    }

    /**
     * Preloads only when isAdmob is true; otherwise it does nothing.
     */
    fun loadInterstitialAdsPreview() {

        if (PrefManager(this@ReelsPreviewActivity).isAdmob(this@ReelsPreviewActivity)) {
            MyApplication.adsManagerReelsPreview!!.loadAd(this@ReelsPreviewActivity, "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Failure and completion both start a new interstitial load, so the next showAds call can find
     * an ad ready.
     */
    private val showListener: IUnityAdsShowListener = object : IUnityAdsShowListener {
        override fun onUnityAdsShowFailure(placementId: String, error: UnityAds.UnityAdsShowError, message: String) {
            displayInterstitialAd()
            Log.e("UnityAdsExample", "Unity Ads failed to show ad for $placementId with error: [$error] $message")
        }

        override fun onUnityAdsShowStart(placementId: String) {
            Log.v("UnityAdsExample", "onUnityAdsShowStart: $placementId")
        }

        override fun onUnityAdsShowClick(placementId: String) {
            Log.v("UnityAdsExample", "onUnityAdsShowClick: $placementId")
        }

        override fun onUnityAdsShowComplete(placementId: String, state: UnityAds.UnityAdsShowCompletionState) {
            displayInterstitialAd()
            Log.v("UnityAdsExample", "onUnityAdsShowComplete: $placementId")
        }
    }
    private val loadListener: IUnityAdsLoadListener = object : IUnityAdsLoadListener {
        override fun onUnityAdsAdLoaded(placementId: String) {
        }

        // A failed load is only logged; the interstitial is requested again after the next show.
        override fun onUnityAdsFailedToLoad(placementId: String, error: UnityAds.UnityAdsLoadError, message: String) {
            Log.e("UnityAdsExample", "Unity Ads failed to load ad for $placementId with error: [$error] $message")
        }
    }

    /**
     * Only requests a load of the shared interstitial placement; showing happens in showAds.
     */
    fun displayInterstitialAd() {
        UnityAds.load(HomeActivity.interPlacement, loadListener)
    }

    fun displayRewardedAd() {
        UnityAds.load(HomeActivity.rewardedPlacement, loadListener)
    }

    override fun onInitializationComplete() {
        displayInterstitialAd()
    }

    override fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError, message: String) {}

    /**
     * Shows with the caller's listener; passing showListener keeps the reload cycle going.
     */
    fun showAds(listener: IUnityAdsShowListener) {
        UnityAds.show(this@ReelsPreviewActivity, HomeActivity.interPlacement, UnityAdsShowOptions(), listener)
    }

    /**
     * With AdMob, the ad manager receives the dispatcher to continue back after its ad; otherwise
     * the dispatcher runs the callback registered in onCreate, which calls finish().
     */
    override fun onBackPressed() {
        if (PrefManager(this@ReelsPreviewActivity).isAdmob(this@ReelsPreviewActivity)) {
            MyApplication.adsManagerHome!!.showInterstitialBack(this@ReelsPreviewActivity, "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID",getOnBackPressedDispatcher())
        }else{
            super.getOnBackPressedDispatcher().onBackPressed()
        }
    }
}
