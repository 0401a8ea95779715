/*
 * Wraps the Google Mobile Ads SDK so screens can show a single interstitial before moving on, load
 * anchored adaptive banners, and share saved videos through ACTION_SEND intents. One nullable
 * interstitial lives in mInterstitialAd: loadAd fills it asynchronously, and each show variant
 * displays it and clears the field as soon as it appears. Every variant reloads after a failed
 * show, and all but one also reload after dismissal, so a later call usually finds a fresh ad.
 * When no ad is ready, a show variant starts a load and runs its follow-up action at once instead
 * of waiting. getStoreVideoExternalStorage supplies the Downloads subfolder where videos are kept.
 */
package com.ixvinix.kdramabtszone.ads

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.util.DisplayMetrics
import android.util.Log
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.OnBackPressedDispatcher
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.ixvinix.kdramabtszone.R
import java.io.File

class AdsManager() {


    /**
     * The one loaded interstitial, or null when none is ready; an ad can be shown only once, so
     * every show callback sets it back to null, and loadAd does nothing while it is non-null.
     */
    var mInterstitialAd: InterstitialAd? = null


    /**
     * Launches the intent from the context and silently does nothing when it is null, which lets
     * the show methods run without a follow-up screen.
     */
    fun startActivity(context: Context, intent: Intent?) {
        if (intent != null) {
            context.startActivity(intent)
        }
    }


    fun loadAd(context : Activity, adUnitId : String?) {
        // Only a held ad stops this; the field stays null until onAdLoaded runs, so calls made
        // during a pending load each start another request.
        if (mInterstitialAd == null) {
            // The ad request is built inside the initialization callback, so loading starts only
            // after the SDK reports its adapter status.
            MobileAds.initialize(context, object : OnInitializationCompleteListener {
                override fun onInitializationComplete(initializationStatus: InitializationStatus) {
                    val statusMap: Map<String, AdapterStatus?> =
                        initializationStatus.getAdapterStatusMap()
                    // Logs each mediation adapter's description and latency; the assertion expects
                    // every key in the map to have a status.
                    for (adapterClass in statusMap.keys) {
                        val status = statusMap[adapterClass]
                        Log.d(
                            "MyApp", String.format(
                                "Adapter name: %s, Description: %s, Latency: %d",
                                adapterClass, status!!.description, status.latency
                            )
                        )
                    }

                    val adRequest: AdRequest = AdRequest.Builder().build()
                    // adUnitId must be non-null here, or the assertion throws inside the
                    // initialization callback.
                    InterstitialAd.load(context, adUnitId!!, adRequest,
                        object : InterstitialAdLoadCallback() {
                            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                                // Keep the loaded ad until it is shown.
                                mInterstitialAd = interstitialAd
                                Log.d("ads1", "load" + context.javaClass.simpleName)

                            }

                            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                // Leaving the field null lets the next show or load call try
                                // again.
                                mInterstitialAd = null
                                Log.d("ads1", "onAdFailedToLoad" + context.javaClass.simpleName)


                            }
                        })
                }
            })
        }
    }


    fun showInterstitial(context : Activity, intent : Intent?, adUnitId : String?) {
        if (mInterstitialAd != null) {
            // The next ad is requested before the follow-up screen starts on dismissal; when
            // showing fails, the ad is reloaded but the intent is not started.
            mInterstitialAd!!.show(context)
            mInterstitialAd!!.fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        mInterstitialAd = null
                        loadAd(context, adUnitId)
                        startActivity(context, intent)
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        mInterstitialAd = null
                        Log.d("ads1", "onAdFailedToLoad" + context.javaClass.simpleName)
                        loadAd(context, adUnitId)
                    }

                    override fun onAdShowedFullScreenContent() {
                        // Clearing on display rather than on dismissal means a second call while
                        // the ad is on screen goes to the else branch and loads instead of reusing
                        // a spent ad.
                        mInterstitialAd = null

                    }
                }
        } else {
            // No ad ready: a load starts for the next call and navigation happens immediately, so
            // the user does not wait on the network.
            loadAd(context, adUnitId)
            startActivity(context, intent)
        }
    }


    /**
     * Behaves like showInterstitial but also finishes the calling activity so it cannot be
     * returned to; when showing fails, it finishes without starting the intent.
     */
    fun showInterstitialWithFinish(context : Activity, intent : Intent?, adUnitId: String?) {
        if (mInterstitialAd != null) {
            mInterstitialAd!!.show(context)
            mInterstitialAd!!.fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        mInterstitialAd = null
                        loadAd(context, adUnitId)
                        startActivity(context, intent)
                        context.finish()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        mInterstitialAd = null
                        Log.d("ads1", "onAdFailedToLoad" + context.javaClass.simpleName)
                        loadAd(context, adUnitId)
                        context.finish()
                    }

                    override fun onAdShowedFullScreenContent() {
                        mInterstitialAd = null

                    }
                }
        } else {
            loadAd(context, adUnitId)
            startActivity(context, intent)
            context.finish()
        }
    }

    /**
     * The back press goes to the given dispatcher after dismissal, or at once when no ad is ready,
     * but it is not sent when showing fails.
     */
    fun showInterstitialBack(context : Activity, adUnitId: String?, onBack : OnBackPressedDispatcher) {
        if (mInterstitialAd != null) {
            mInterstitialAd!!.show(context)
            mInterstitialAd!!.fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        mInterstitialAd = null
                        loadAd(context, adUnitId)
                            onBack.onBackPressed()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        mInterstitialAd = null
                        Log.d("ads1", "onAdFailedToLoad" + context.javaClass.simpleName)
                            loadAd(context, adUnitId)
                    }

                    override fun onAdShowedFullScreenContent() {
                        mInterstitialAd = null

                    }
                }
        } else {
            loadAd(context, adUnitId)
                onBack.onBackPressed()

        }
    }

    /**
     * Shows an ad with no navigation afterward; when none is ready it only starts a load.
     */
    fun showInterstitialNI(context: Activity, adUnitId: String?) {
        if (mInterstitialAd != null) {
            mInterstitialAd!!.show(context)
            mInterstitialAd!!.fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        mInterstitialAd = null
                        loadAd(context, adUnitId)
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        mInterstitialAd = null
                        Log.d("ads1", "onAdFailedToLoad" + context.javaClass.simpleName)
                        loadAd(context, adUnitId)
                    }

                    override fun onAdShowedFullScreenContent() {
                        mInterstitialAd = null

                    }
                }
        } else {
            loadAd(context, adUnitId)
        }
    }


    /**
     * This overload sends the back press to the activity itself, and its dismissal path does not
     * request a new ad, so the next ad is loaded only by a later call that finds the field null.
     */
    fun showInterstitialBack(context : Activity, adUnitId: String?) {
        if (mInterstitialAd != null) {
            mInterstitialAd!!.show(context)
            mInterstitialAd!!.fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        mInterstitialAd = null
                        context.onBackPressed()

                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        mInterstitialAd = null
                        Log.d("ads1", "onAdFailedToLoad" + context.javaClass.simpleName)
                        loadAd(context, adUnitId)
                        // A failed show still completes the back action, unlike the dispatcher
                        // overload above.
                        context.onBackPressed()
                    }

                    override fun onAdShowedFullScreenContent() {
                        mInterstitialAd = null

                    }
                }
        } else {
            loadAd(context, adUnitId)
            context.onBackPressed()

        }
    }


    /**
     * adUnit must be non-null and context must be an Activity, or the assertion or the cast
     * throws.
     */
    fun loadBanner(context : Context, bannerContainer : LinearLayout, adView : AdView,adUnit : String?) {
        adView.adUnitId = adUnit!!
        // Clearing first keeps a repeat call from stacking several banners in the container.
        bannerContainer.removeAllViews()
        bannerContainer.addView(adView)
        adView.setAdSize(getAdSize(context as Activity, bannerContainer));
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }


    /**
     * Converts the available width from pixels to dp and asks the SDK for an anchored adaptive
     * size for the current orientation; for example, a 1080-pixel container at density 2.75 gives
     * 1080 / 2.75 = 392.7, truncated to 392 dp.
     */
    fun getAdSize(context : Activity, bannerContainer : LinearLayout): AdSize {
        val display  = context.windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density


        // Fall back to the screen width while the container is not laid out yet.
        var adWidthPixels = bannerContainer.width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }

        val adWidth = (adWidthPixels / density).toInt()

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context , adWidth)
    }



    fun showInterstitialWithShareWhatsApp(context : Activity, path: String, adUnitId: String?) {

        // Always shares as video, since isVideo is passed as true.
        shareImageVideoOnWhatsapp(context, path, true)


    }

    /**
     * Sends the path as a stream plus promotional text through a system chooser for video
     * receivers; any exception while starting is caught and only printed.
     */
    fun showInterstitialWithShare(context : Activity, path: String, adUnitId: String?) {

        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "video/*"

            val uri = Uri.parse(File(path).toString())

            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)

            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                "Hey I'm using K-DRAMA AND BTS Movie Explainer App to watch & download K-DRAMA AND BTS videos.\nDownload Now for FREE : \nhttps://play.google.com/store/apps/details?id=" + context.packageName
            )



            context.startActivity(Intent.createChooser(shareIntent, "Share Your Video!"))

        } catch (e: Exception) {

            e.printStackTrace()

        }

    }

    /**
     * Same intent as showInterstitialWithShare but restricted to the package set below; if
     * starting throws ActivityNotFoundException, a short toast is shown instead.
     */
    fun showInterstitialWithInsta(context : Activity, path: String, adUnitId: String?) {

        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "video/*"
        val uri = Uri.parse(File(path).toString())

        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)

        shareIntent.putExtra(
            Intent.EXTRA_TEXT,
            "Hey I'm using K-DRAMA AND BTS Movie Explainer App to watch & download K-DRAMA AND BTS videos.\nDownload Now for FREE : \nhttps://play.google.com/store/apps/details?id=" + context.packageName
        )

        shareIntent.setPackage("com.instagram.android")
        try {

            context.startActivity(Intent.createChooser(shareIntent, "Share Video..."))
        } catch (ex: ActivityNotFoundException) {

            Toast.makeText(context, "App not Installed", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Differs from the share above only in its target package and in taking the message from the
     * share_image_via string resource followed by the package name.
     */
    fun showInterstitialWithFb(context : Activity, path: String, adUnitId: String?) {

        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "video/*"
        val uri = Uri.parse(File(path).toString())

        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)

        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_image_via) + context.getPackageName())
        shareIntent.setPackage("com.facebook.katana")
        try {

            context.startActivity(Intent.createChooser(shareIntent, "Share Video..."))
        } catch (ex: ActivityNotFoundException) {

            Toast.makeText(context, "App not Installed", Toast.LENGTH_SHORT).show()
        }

    }


    /**
     * Returns the absolute path of a folder named after the app_name string inside the public
     * Downloads directory, creating it and any missing parents on first use; the path is returned
     * whether or not mkdirs succeeds, and context must be non-null.
     */
    fun getStoreVideoExternalStorage(context: Activity?): String {

        val downloadsDir: File? = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val folderName = context!!.getString(R.string.app_name)

        val storeFolder = File(downloadsDir, folderName)

        if (!storeFolder.exists()) {
            storeFolder.mkdirs()
        }
        return storeFolder.absolutePath


    }


    /**
     * Sends the file directly to one package with no chooser, so the user never picks a target.
     */
    fun shareImageVideoOnWhatsapp(
        context: Context,
        filePath: String?,
        isVideo: Boolean
    ) {

        val uri = Uri.parse(File(filePath).toString())

        val waIntent = Intent()
        waIntent.action = Intent.ACTION_SEND
        waIntent.setPackage("com.whatsapp")
        waIntent.putExtra(Intent.EXTRA_STREAM, uri)
        if (isVideo) {
            waIntent.type = "video/*"
        } else {
            waIntent.type = "image/*"
        }
        waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        waIntent.putExtra(
            Intent.EXTRA_TEXT,
            "Hey I'm using K-DRAMA AND BTS Movie Explainer App to watch & download K-DRAMA AND BTS videos.\nDownload Now for FREE : \nhttps://play.google.com/store/apps/details?id=" + context.packageName
        )


        // Any exception on start, including a missing target app, is turned into a toast.
        try {
            context.startActivity(waIntent)

        } catch (e: Exception) {
            Toast.makeText(context, "Whatsapp not installed", Toast.LENGTH_SHORT).show()
        }
    }


    companion object {
    }

}
