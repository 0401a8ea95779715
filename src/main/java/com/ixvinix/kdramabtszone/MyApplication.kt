/*
 * Sets up process-wide services when the app starts: the Mobile Ads SDK, PRDownloader, two
 * AdsManager instances, a shared media cache and the app-open ad manager. The companion fields are
 * static, so other code reads them without a reference to the application. They hold values only
 * after onCreate has run.
 */
package com.ixvinix.kdramabtszone

import android.app.Activity
import android.app.Application
import com.downloader.PRDownloader
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.appopen.AppOpenAd
import com.ixvinix.kdramabtszone.ads.AdsManager
import com.ixvinix.kdramabtszone.ads.Constants
import java.io.File

class MyApplication : Application() {
    var appOpenAdManager: AppOpenAdManager? = null

    override fun onCreate() {
        super.onCreate()
        MobileAds.initialize(this) {}
        PRDownloader.initialize(this)
        adsManagerHome = AdsManager()
        adsManagerReelsPreview = AdsManager()
        // One cache for the reels player and the pre-caching worker.
        simpleCache = SimpleCache(
            File(cacheDir, "media"), LeastRecentlyUsedCacheEvictor(100L * 1024 * 1024), ExoDatabaseProvider(this)
        )
        appOpenAdManager = AppOpenAdManager()
    }

    interface OnShowAdCompleteListener {
        fun onShowAdComplete()
    }

    /**
     * Holds at most one app-open ad; showing one, or having none, loads the next.
     */
    inner class AppOpenAdManager {
        private var appOpenAd: AppOpenAd? = null

        init {
            loadAd()
        }

        private fun loadAd() {
            AppOpenAd.load(this@MyApplication, Constants.ADD_OPEN, AdRequest.Builder().build(),
                object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdLoaded(ad: AppOpenAd) {
                        appOpenAd = ad
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        appOpenAd = null
                    }
                })
        }

        fun showAdIfAvailable(activity: Activity, listener: OnShowAdCompleteListener) {
            val ad = appOpenAd
            // The field is cleared before show, so the same ad object is never shown twice. The
            // listener then runs at once, whether or not an ad existed.
            appOpenAd = null
            ad?.show(activity)
            listener.onShowAdComplete()
            loadAd()
        }
    }

    companion object {
        var adsManagerHome: AdsManager? = null
        var adsManagerReelsPreview: AdsManager? = null
        /**
         * Reading this before onCreate assigns it throws UninitializedPropertyAccessException.
         */
        lateinit var simpleCache: SimpleCache
    }
}
