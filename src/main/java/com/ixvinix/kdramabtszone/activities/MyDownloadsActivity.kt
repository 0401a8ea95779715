/*
 * Lists the downloaded .mp4 videos from the app's video storage folder in a two-column grid and
 * opens a tapped one in VideoPreviewActivity behind a Unity interstitial ad. On create, a Dexter
 * request for the media-read permission that fits the Android version leads to initViews, which
 * scans the folder through getAlbum and either fills the grid or shows the empty view. A tap
 * stores the video path in data and then shows the ad. Both a finished ad and a failed show load
 * the next ad and then open the preview with that stored path, so data must be set before the show
 * call.
 */
package com.ixvinix.kdramabtszone.activities

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.app.kdramabtszone.other.OnClickListner
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.ixvinix.kdramabtszone.R
import com.ixvinix.kdramabtszone.adapter.MyVideoAdapter
import com.ixvinix.kdramabtszone.ads.AdsManager
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsShowOptions

import java.io.File

/**
 * Acts as its own Unity Ads initialisation listener and as the item-click callback passed to
 * MyVideoAdapter.
 */
class MyDownloadsActivity : AppCompatActivity(),
    IUnityAdsInitializationListener, OnClickListner {

    private var noData: LinearLayout? = null
    private var videoList: RecyclerView? = null
    private var albumAdapter: MyVideoAdapter? = null
    lateinit var ivBack:ImageView
    lateinit var banner:LinearLayout
    var staggeredGridLayoutManager: StaggeredGridLayoutManager? = null
    var arrayList: ArrayList<String> = ArrayList()
    var newList: ArrayList<String> = ArrayList()
    var data:String=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_downloads)

        videoList = findViewById(R.id.video_list)
        noData = findViewById(R.id.no_data)
        ivBack=findViewById(R.id.iv_back)
        // ==== FUNCTION TO CHECK PERMISSION IS GRANTED OR NOT  ====
        checkPermissionAndGetDownload()


        ivBack.setOnClickListener{
            onBackPressed()
        }
    }

    // ===== THIS FUNCTION IS USE FOR SHOWING ALL VIDEO FILE WHICH ARE DOWNLOAD  =====
    private fun getAlbum(): ArrayList<String> {
        // getAlbum clears and returns this same field, so initViews assigning the result back
        // keeps a single list.
        arrayList.clear()
        // The folder comes from AdsManager; listFiles gives null if that path is not a readable
        // directory, which leaves the list empty.
        val path = AdsManager().getStoreVideoExternalStorage(this)
        val file = File(path)
        val directory = File(file.absolutePath)
        val files = directory.listFiles()
        banner=findViewById(R.id.banner)

        Log.e("files==>", "" + files?.size)
        Log.e("files==>", file.absolutePath)

        if (files != null) {
            // Only the folder's direct entries are checked; subfolders are not searched.
            for (i in files.indices) {
                if (files[i].isFile) {
                    files[i].name
                    val name = files[i].name
                    // The check is a case-sensitive substring test: "clip.mp4" and "clip.mp4.tmp"
                    // both match, while "CLIP.MP4" does not.
                    if (name.contains(".mp4")) {
                        val length = File(files[i].path).length()
                        // Files of 1024 bytes or less are left out, so a 500-byte "a.mp4" is
                        // skipped while a 2000-byte one is listed.
                        if (length > 1024) {
                            arrayList.add(files[i].path)
                        }
                    }
                } else if (files[i].isDirectory) {
                    files[i].name
                }
            }
        }

        // Reverses the order that listFiles returned; no sorting by name or date is done.
        arrayList.reverse()
        return arrayList
    }

    fun initViews() {
        arrayList = getAlbum()
        if (arrayList.size > 0) {
            albumAdapter = MyVideoAdapter(this, arrayList)
            // Two columns scrolling vertically, with staggered cell heights.
            staggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            videoList!!.layoutManager = staggeredGridLayoutManager
            videoList!!.adapter = albumAdapter
        } else {
            // With no matching file, or an unreadable folder, the grid gets no adapter and only
            // the no-data view is shown.
            noData!!.visibility = View.VISIBLE
        }
    }

    /* =======   CHECKING PERMISSION NOW  ======= */
    private fun checkPermissionAndGetDownload() {
        // On Android 13 (API 33) and later, video access uses READ_MEDIA_VIDEO. Earlier versions
        // use READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            Dexter.withContext(this)
                .withPermissions(Manifest.permission.READ_MEDIA_VIDEO)
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionRationaleShouldBeShown(permissions: List<PermissionRequest>, token: PermissionToken) {
                        // Continues straight to the system permission dialog without showing a
                        // custom explanation first.
                        token.continuePermissionRequest();
                    }
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        // initViews runs on both outcomes, so the grid is built from whatever the
                        // directory listing returns.
                        if (report.areAllPermissionsGranted()) {
                            initViews()
                        } else {
                            initViews()
                        }
                    }
                }).check()

        } else {
            Dexter.withContext(this@MyDownloadsActivity)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionRationaleShouldBeShown(permissions: List<PermissionRequest>, token: PermissionToken) {
                        token.continuePermissionRequest();
                    }
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        if (report.areAllPermissionsGranted()) {
                            initViews()
                        } else {
                            initViews()
                        }
                    }
                }).check()
        }
    }

    private fun showSettingsDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle("Need Permissions")
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.")
        // The dialog is closed before the app's settings page is opened.
        builder.setPositiveButton("GOTO SETTINGS") { dialog: DialogInterface, _: Int ->
            dialog.cancel()
            openSettings()
        }
        builder.setNegativeButton("Cancel") { dialog: DialogInterface, _: Int -> dialog.cancel() }
        builder.show()
    }

    // ==== REDIRECTING USE TO THE SETTING TO ENABLE THE PERMISSION   ====
    private fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // A "package:" URI with this app's package name makes the settings screen open this app's
        // details page. Request code 101 is used for the launch.
        val uri: Uri = Uri.fromParts("package", applicationContext.packageName, null)
        intent.data = uri
        startActivityForResult(intent, 101)
    }

    /* -----------UNITY ADS------------- */
    override fun onInitializationComplete() {
        // Loads an ad as soon as Unity Ads reports it is ready, so the first tap can show it.
        displayInterstitialAd()
    }

    override fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError?, message: String?) {
    }

    fun displayInterstitialAd() {
        // Results arrive at loadListener; a successful load needs no action because onItemClicked
        // shows the placement later.
        UnityAds.load(HomeActivity.interPlacement, loadListener)
    }

    override fun onItemClicked(item: Any) {
        // The path is kept in a field because gotoNext only runs later, from an ad callback. A
        // non-String item would make this cast throw.
        data=item as String
        UnityAds.show(this, HomeActivity.interPlacement, UnityAdsShowOptions(), showListener)
    }

    fun gotoNext(){
        val intent:Intent=Intent(this,VideoPreviewActivity::class.java)
        intent.putExtra("finalVideo", data)
        // If a VideoPreviewActivity is already in the task, the activities above it are finished
        // instead of another preview being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    private val loadListener: IUnityAdsLoadListener = object : IUnityAdsLoadListener {
        override fun onUnityAdsAdLoaded(placementId: String) {}
        // A failed load is only logged: the next tap's show fails without an ad, loads again and
        // opens the preview, so a missing ad does not stop playback.
        override fun onUnityAdsFailedToLoad(placementId: String, error: UnityAds.UnityAdsLoadError, message: String) {
            Log.e(
                "UnityAdsExample",
                "Unity Ads failed to load ad for $placementId with error: [$error] $message"
            )
        }
    }

    /** Implement Unity Show Listener to recieve callbacks for certain events.  */
    private val showListener: IUnityAdsShowListener = object : IUnityAdsShowListener {
        override fun onUnityAdsShowFailure(placementId: String, error: UnityAds.UnityAdsShowError, message: String) {
            // The next ad is loaded before the preview opens, so the next tap has a chance of
            // showing one.
            displayInterstitialAd()
            gotoNext()
            Log.e(
                "UnityAdsExample",
                "Unity Ads failed to show ad for " + placementId + " with error: [" + error + "] " + message
            )

        }
        override fun onUnityAdsShowStart(placementId: String) {
            Log.v("UnityAdsExample", "onUnityAdsShowStart: $placementId")
        }

        override fun onUnityAdsShowClick(placementId: String) {
            Log.v("UnityAdsExample", "onUnityAdsShowClick: $placementId")
        }

        override fun onUnityAdsShowComplete(placementId: String, state: UnityAds.UnityAdsShowCompletionState) {
            // Runs for both skipped and completed ads. It loads the next ad and then opens the
            // chosen video.
            displayInterstitialAd()
            gotoNext()
            Log.v("UnityAdsExample", "onUnityAdsShowComplete: $placementId")
        }
    }
}
