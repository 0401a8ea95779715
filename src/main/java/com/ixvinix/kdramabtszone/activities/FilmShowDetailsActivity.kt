/*
 * Shows the details of one film or show. onCreate binds the views and may load a banner ad. It
 * then asks a view model for the item whose id came in the launching intent. Three observers on
 * the same detail stream each control one section (videos, genres or cast), and any of them that
 * finds content stops the shimmer placeholder and reveals the scroll view. Share buttons send a
 * fixed text to WhatsApp, Instagram, Facebook or a chooser, tapping a video opens a web player
 * with an id cut from its URL, and back navigation may pass through an interstitial ad.
 */
package com.ixvinix.kdramabtszone.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.app.kdramabtszone.other.OnClickListner
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdView
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import com.ixvinix.kdramabtszone.MyApplication
import com.ixvinix.kdramabtszone.R
import com.ixvinix.kdramabtszone.adapter.ArtistFilmAdapter
import com.ixvinix.kdramabtszone.adapter.GenresAdapter
import com.ixvinix.kdramabtszone.adapter.VideoListAdapter
import com.ixvinix.kdramabtszone.models.filmshowvideos
import com.ixvinix.kdramabtszone.other.PrefManager
import com.ixvinix.kdramabtszone.repository.DetailsFileAndShowRepository
import com.ixvinix.kdramabtszone.retrofit.RetrofitHelper
import com.ixvinix.kdramabtszone.viewModels.FilmShowViewModel
import com.ixvinix.kdramabtszone.viewModels.FilmShowViewModelFactory

/**
 * Implements OnClickListner so that onItemClicked can act as the item callback; the video adapter
 * is built with this activity as its context.
 */
class FilmShowDetailsActivity : AppCompatActivity(), OnClickListner {
    /**
     * Holds the id last computed by getVideoId; each call overwrites it.
     */
    var videoId: String = ""
    lateinit var scroll: NestedScrollView
    private var prefManager: PrefManager? = null
    lateinit var banner: LinearLayout
    lateinit var recVideoList: RecyclerView
    lateinit var recArtist: RecyclerView
    lateinit var recGenres: RecyclerView
    private var shimmerLayout: ShimmerFrameLayout? = null
    private val RECOVERY_DIALOG_REQUEST = 1
    lateinit var imgBack: LinearLayout
    lateinit var relArtist: RelativeLayout
    lateinit var relGeneres: RelativeLayout

    /**
     * Set in onCreate from the share_content string; every share method sends this value as
     * EXTRA_TEXT.
     */
    var shareUrl: String? = ""

    private lateinit var artistAdapter: ArtistFilmAdapter
    private lateinit var genresFilmShowsAdapter: GenresAdapter
    private var reviewManager: ReviewManager? = null
    /**
     * The item id read from the intent extra "id"; it is 0 when the extra is missing.
     */
    var fId = 0
    lateinit var imgShare: ImageView
    lateinit var imgFacebook: ImageView
    lateinit var imgInstagram: ImageView
    lateinit var imgWhatsApp: ImageView
    lateinit var txtTitle: TextView
    private var adView: AdView? = null
    lateinit var relVisible: RelativeLayout
    lateinit var txtNotFound: TextView


    private lateinit var videoListAdapter: VideoListAdapter
    /**
     * Replaced only when a response carries a non-empty video list, so a later empty response
     * keeps the earlier list.
     */
    private var videoList: ArrayList<filmshowvideos> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_film_show_details)
        shareUrl = getString(R.string.share_content)
        // These counters live in the companion and outlast any one activity instance, so they are
        // reset here to give each new details screen a fresh selection state.
        selectedIndex = -1
        lastClickedIndex = 0
        prefManager = PrefManager(this)

        // Must run before the other setup steps, which read lateinit views; touching them earlier
        // throws UninitializedPropertyAccessException.
        findId()
        showBanner()
        setData()
        // The shimmer keeps running until an observer that finds videos, genres or cast stops it.
        shimmerLayout!!.startShimmer()
        click()

        // A missing "title" extra gives null, which leaves the title view empty.
        val title = intent.getStringExtra("title")
        txtTitle.text = title
        initReview()


    }

    private fun click() {




        imgBack.setOnClickListener {
            // Goes through the overridden onBackPressed, so this button can also trigger the
            // interstitial ad.
            onBackPressed()
        }

        imgWhatsApp.setOnClickListener { shareWhatsapp() }
        imgInstagram.setOnClickListener { shareInstagram() }
        imgFacebook.setOnClickListener { shareFacebook() }
        imgShare.setOnClickListener { shareAllApp() }
    }

    private fun shareAllApp() {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl)

        // Lets the user pick any app that accepts plain text.
        startActivity(Intent.createChooser(sendIntent, "Share Video"))
    }

    fun shareWhatsapp() {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        // Targets only the WhatsApp package; if it is absent, startActivity throws and the catch
        // shows a toast instead of crashing.
        sendIntent.setPackage("com.whatsapp")
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl)
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivity(sendIntent)
        } catch (ex: Exception) {
            Toast.makeText(this, "Whatsapp not installed", Toast.LENGTH_SHORT).show()
        }

    }

    fun shareFacebook() {
        Log.e("facebook===>", shareUrl.toString())
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.setPackage("com.facebook.katana")
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl)
        sendIntent.type = "text/plain"
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The launch intent is used only as an installed check: null shows a toast, and other
        // start failures are only printed.
        val launchIntent: Intent? =  applicationContext.packageManager.getLaunchIntentForPackage("com.facebook.katana")
        if (launchIntent != null) {
            try {
                startActivity(sendIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            Toast.makeText(this, "Facebook not installed", Toast.LENGTH_SHORT).show()
        }
    }

    fun shareInstagram() {
        Log.e("instragram===>", shareUrl.toString())
        // Same installed check as Facebook; the share intent is built only once Instagram's launch
        // intent is found.
        val launchIntent: Intent? =   applicationContext.packageManager.getLaunchIntentForPackage("com.instagram.android")
        if (launchIntent != null) {
            try {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl)
                //to share with instagram specifically
                shareIntent.setPackage("com.instagram.android")
                startActivity(shareIntent)
            } catch (e: java.lang.Exception) {
                Log.d("ShareAppException", "" + e)
                e.printStackTrace()
            }
        } else {
            Toast.makeText(this, "Instagram not installed", Toast.LENGTH_SHORT).show()
        }
    }


    private fun setData() {

        val apiInterface = RetrofitHelper.apiInterface
        val repository = DetailsFileAndShowRepository(apiInterface)
        // The factory supplies the repository the view model needs; ViewModelProvider keys the
        // instance to this activity.
        filmShowModel = ViewModelProvider(this, FilmShowViewModelFactory(repository)).get(FilmShowViewModel::class.java)


        fId = intent.getIntExtra("id",0)

        // The id goes out as a string, so a missing extra requests "0".
        filmShowModel.loadFilmShowDetails(fId.toString())
        filmShowModel.getFilmShowDetail().observe(this){
            try {
                if (!it.data.videos.isNullOrEmpty()) {
                    videoList = it.data.videos
                }
                // An empty list shows the not-found text and hides the main content, but only the
                // genre or cast handler can stop the shimmer in that case.
                if (videoList.isNullOrEmpty()) {
                    txtNotFound.setVisibility(View.VISIBLE)
                    relVisible.setVisibility(View.GONE)
                } else {
                    txtNotFound.setVisibility(View.GONE)
                    relVisible.setVisibility(View.VISIBLE)
                    shimmerLayout!!.stopShimmer()
                    shimmerLayout!!.setVisibility(View.GONE)
                    scroll.setVisibility(View.VISIBLE)
                    videoListAdapter = VideoListAdapter(this@FilmShowDetailsActivity, videoList)
                    recVideoList.adapter = videoListAdapter
                }

            } catch (e: Exception) {
                // Any failure while handling the response, such as missing data, leaves the screen
                // through the ad-aware back path.
                onBackPressed()
            }
        }


        // The genre handler shows or hides the genre section and the cast handler the artist
        // section, so an empty list hides only its own section.
        filmShowModel.getFilmShowDetail().observe(this){
            // Null genres are not handled here, while the cast handler below hides its section on
            // null as well as on empty.
            if (it.data.genres.isEmpty()) {
                relGeneres.setVisibility(View.GONE)
                recGenres.setVisibility(View.GONE)
            } else {
                relGeneres.setVisibility(View.VISIBLE)
                recGenres.setVisibility(View.VISIBLE)
                shimmerLayout!!.stopShimmer()
                shimmerLayout!!.setVisibility(View.GONE)
                scroll.setVisibility(View.VISIBLE)
                runOnUiThread {


                    genresFilmShowsAdapter = GenresAdapter(this@FilmShowDetailsActivity, it.data.genres)
                    recGenres.adapter = genresFilmShowsAdapter


                }
            }
        }


        filmShowModel.getFilmShowDetail().observe(this){
           // A null or empty cast list hides both the artist header and its list.
           if(it.data.casts.isNullOrEmpty()){
               relArtist.setVisibility(View.GONE)
               recArtist.setVisibility(View.GONE)
           }else{
               relArtist.setVisibility(View.VISIBLE)
               recArtist.setVisibility(View.VISIBLE)
               shimmerLayout!!.stopShimmer()
               shimmerLayout!!.setVisibility(View.GONE)
               scroll.setVisibility(View.VISIBLE)
               artistAdapter = ArtistFilmAdapter(this@FilmShowDetailsActivity, it.data.casts)
               recArtist.adapter = artistAdapter
           }

        }
    }

    private fun findId() {
        banner = findViewById(R.id.banner)
        shimmerLayout = findViewById(R.id.simmerlayout)
        scroll = findViewById(R.id.scroll)
        relVisible = findViewById(R.id.relvisible)
        txtNotFound = findViewById(R.id.txtnotfound)
        recVideoList = findViewById(R.id.recvideolist)
        recArtist = findViewById(R.id.recartist)
        recGenres = findViewById(R.id.recgenres)
        imgBack = findViewById(R.id.imgback)
        relArtist = findViewById(R.id.relartist)
        relGeneres = findViewById(R.id.relgeneres)
        txtTitle = findViewById(R.id.txttitle)
        imgWhatsApp = findViewById(R.id.imgwhatspp)
        imgInstagram = findViewById(R.id.imginstragram)
        imgFacebook = findViewById(R.id.imgfacebook)
        imgShare = findViewById(R.id.imgshare)


        // Enabled callback that finishes the activity; the dispatcher call in onBackPressed
        // reaches it when no ad is shown.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    finish()
                }
            }
        )
    }


    private fun showBanner() {
        // The banner is shown only when the preference says AdMob is on; otherwise the banner
        // container keeps its layout visibility.
        if (PrefManager(this).isAdmob(this)) {
            showAdmobBanner()
        }
    }

    private fun showAdmobBanner() {
        val bannerContainer: LinearLayout = this.findViewById(R.id.banner)
        bannerContainer.setVisibility(View.VISIBLE)
        adView = AdView(this)
        // Relies on the shared ads manager being set; the !! throws if it is null.
        MyApplication.adsManagerHome!!.loadBanner(this, bannerContainer, adView!!, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")

    }

    override fun onItemClicked(item: Any) {
        val intent = Intent(this@FilmShowDetailsActivity, WebPlayerActivity::class.java)
        // The clicked item's string form is treated as a video URL and reduced to an id before it
        // is passed on.
        intent.putExtra("id", getVideoId(item.toString()))
        startActivity(intent)

    }

    // Strips the known YouTube URL prefixes to leave the bare video id.
    private fun getVideoId(url: String): String {
        videoId = url
        videoId = videoId.replace("https://youtu.be/", "")
        // An "=" marks the watch?v= form; the www prefix is tried first and the mobile prefix
        // otherwise.
        if (videoId.contains("=")) {
            videoId = if (videoId.contains("https://www.youtube.com/watch?v=")) {
                videoId.replace("https://www.youtube.com/watch?v=", "")
            } else {
                videoId.replace("https://m.youtube.com/watch?v=", "")
            }
        } else {
            videoId = videoId.replace("https://youtu.be/", "")
        }
        Log.e("videoId==>", videoId)
        return videoId
    }

    private fun initReview() {
        reviewManager = ReviewManagerFactory.create(this)
        // A review flow is requested on every creation of this screen; whether a dialog appears is
        // left to the review manager.
        showRateApp()

    }

    private fun showRateApp() {
        // Safe to dereference because initReview assigns reviewManager just before calling this.
        val request = reviewManager!!.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo: ReviewInfo = task.result
                val flow =
                    reviewManager?.launchReviewFlow(this@FilmShowDetailsActivity, reviewInfo)
                // The completion result is ignored, since it cannot tell whether a review
                // happened.
                flow?.addOnCompleteListener { _: Task<Void?> ->
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                }
            }
        }
    }


    override fun onBackPressed() {
        if (PrefManager(this).isAdmob(this)) {
            // With AdMob on, the dispatcher is handed to the ads manager instead of being invoked
            // here.
            MyApplication.adsManagerHome!!.showInterstitialBack(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", onBackPressedDispatcher)
        } else {
            // Invokes the registered callback, which finishes the activity.
            onBackPressedDispatcher.onBackPressed()
        }
    }

    companion object {
        /**
         * selectedIndex starts at -1 and lastClickedIndex at 0, the same values onCreate restores.
         */
        var selectedIndex = -1
        var lastClickedIndex = 0
    }

    /**
     * Assigned in setData before any observer is registered on it.
     */
    lateinit var filmShowModel: FilmShowViewModel

}
