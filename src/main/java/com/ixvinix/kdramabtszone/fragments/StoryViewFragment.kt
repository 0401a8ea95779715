/*
 * Shows one reel page: it plays a video taken from a ReelsModel argument, keeps a favourite flag
 * in FavoriteDB, and lets the user download the clip or share it. Playback uses a lazily built
 * ExoPlayer that reads through the app-wide cache; onResume prepares it, onPause pauses it and
 * onDestroy releases it. Each download or share button first asks the host ReelsPreviewActivity to
 * show an ad. The ad listener then runs a Dexter permission helper, which calls a transfer method
 * with the storage path. The transfer method either reuses an existing file or downloads it with
 * PRDownloader behind a progress dialog, then shows a toast or hands the path to the activity's
 * share method.
 */
package com.ixvinix.kdramabtszone.fragments

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.downloader.OnDownloadListener
import com.downloader.OnProgressListener
import com.downloader.PRDownloader
import com.downloader.Priority
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.ixvinix.kdramabtszone.MyApplication
import com.ixvinix.kdramabtszone.R
import com.ixvinix.kdramabtszone.activities.MyDownloadsActivity
import com.ixvinix.kdramabtszone.activities.ReelsPreviewActivity
import com.ixvinix.kdramabtszone.database.FavoriteDB
import com.ixvinix.kdramabtszone.models.ReelsModel
import com.ixvinix.kdramabtszone.ads.AdsManager
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import java.io.File

/**
 * One page of the reels pager. It must be created through newInstance, because setData reads the
 * argument with !!. It must be hosted by ReelsPreviewActivity, because every button and ad
 * callback casts context to that activity.
 */
class StoryViewFragment : Fragment(R.layout.fragment_story_view) {
    /**
     * Read once from arguments in onViewCreated. Only isLiked is changed afterwards, by the
     * favourite toggles.
     */
    private var storiesDataModel: ReelsModel? = null
    lateinit var ivFav: ImageView

    /**
     * Built lazily by getPlayer and kept across pause and resume. onDestroy releases it.
     */
    private var simplePlayer: ExoPlayer? = null
    private var storyPlayerView: PlayerView? = null
    /**
     * Id returned by PRDownloader for the most recently started transfer. The dialog's cancel
     * button and every onError use it. A new transfer overwrites it, so only the latest one can be
     * cancelled from here.
     */
    var fileDownloadingId = 0
    lateinit var downloadCount: TextView
    lateinit var viewCount: TextView
    lateinit var crdDownload: CardView
    private var progressBarDownload: ProgressBar? = null
    private var downloadText: TextView? = null

    var isShare = false
    var isDownload = false
    var isShareWp = false
    lateinit var ivShareWp: ImageView
    lateinit var ivShare: ImageView
    lateinit var ivBack: ImageView
    lateinit var ivInsta: ImageView
    lateinit var ivFacebo0k: ImageView
    lateinit var ivDownload: LinearLayout
    lateinit var process_buffer: ProgressBar
    lateinit var optionsContainer: ConstraintLayout
    lateinit var icAnimLike: ImageView
    lateinit var imageThumb: ImageView
    private var txtTitle: TextView? = null
    /**
     * Built once per view in setDownloadDialog and shared by all five transfer methods, together
     * with progressBarDownload and downloadText.
     */
    private var dialogDownload: Dialog? = null
    private var favDB: FavoriteDB? = null
    /**
     * Set only in setPlayer, after the player exists, from the model's video_url.
     */
    private var storyUrl: String? = null
    /**
     * Created together with the player in prepareVideoPlayer. prepareMedia needs it to be
     * non-null.
     */
    private var cacheDataSourceFactory: CacheDataSourceFactory? = null
    /**
     * Cache owned by MyApplication and shared by every page, so a clip that was already streamed
     * can be read back from cache when it plays again.
     */
    private val simpleCache = MyApplication.simpleCache
    private var toPlayVideoPosition = -1
    /**
     * Views must be bound before setData runs, because setData loads the thumbnail and attaches
     * listeners to them. The dialog is built last and is only used later, by button taps.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ivFav = view.findViewById(R.id.ivFav)
        ivDownload = view.findViewById(R.id.ivDownload)
        storyPlayerView = view.findViewById(R.id.player_view_story)
        process_buffer = view.findViewById(R.id.process_buffer)
        viewCount = view.findViewById(R.id.viewCount)
        downloadCount = view.findViewById(R.id.downloadCount)
        optionsContainer = view.findViewById(R.id.options_container)
        txtTitle = view.findViewById(R.id.txt_title)
        imageThumb = view.findViewById(R.id.image_thumb)
        ivShare = view.findViewById(R.id.ivShare)
        ivShareWp = view.findViewById(R.id.ivShareWp)
        ivBack = view.findViewById(R.id.iv_back)
        ivInsta = view.findViewById(R.id.ivInsta)
        ivFacebo0k = view.findViewById(R.id.ivFacebo0k)
        icAnimLike = view.findViewById(R.id.ic_anim_like)
        crdDownload = view.findViewById(R.id.crd_downloads)

        // Null if the fragment was not made through newInstance. The !! uses in setData would then
        // throw.
        storiesDataModel = arguments?.getParcelable(KEY_STORY_DATA)
        setData()
        setDownloadDialog()
    }


    companion object {
        private const val KEY_STORY_DATA = "KEY_STORY_DATA"
        /**
         * Puts the model into the argument bundle, so the framework can restore it if it recreates
         * the fragment.
         */
        fun newInstance(storiesDataModel: ReelsModel) =
            StoryViewFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_STORY_DATA, storiesDataModel)
                }
            }
    }


    /**
     * Fills the page from the model and wires every button. Favourite state comes from the
     * database, and each share or download tap goes through an ad before any transfer starts.
     */
    private fun setData() {
        Glide.with(requireContext()).load(storiesDataModel!!.video_thumb).into(imageThumb)
        // View and download counters are shown as random placeholder numbers
        val random = (0..1000).random()

        viewCount.text = random.toString()
        val randomDownload = (0..1000).random()
        downloadCount.text = randomDownload.toString()
        txtTitle!!.isSelected = true
        txtTitle!!.text = storiesDataModel?.video_name
        // Uses the fragment's context, so this must run while the fragment is attached.
        // onViewCreated guarantees that.
        favDB = FavoriteDB(context)
        ivFav.setOnClickListener {
            // The liked state is read from the icon on screen. If the outline fav drawable is
            // showing, the tap likes the clip; otherwise it unlikes it.
            if (ivFav.drawable.constantState == resources.getDrawable(R.drawable.fav).constantState) {
                storiesDataModel!!.isLiked = true
                ivFav.setImageResource(R.drawable.fav_fill)
                // Stores a fresh model with the liked flag true, built from the current clip's
                // name, thumbnail and URL.
                favDB!!.insertIntoTheDatabase(
                    ReelsModel(
                        storiesDataModel!!.video_name,
                        storiesDataModel!!.video_thumb,
                        storiesDataModel!!.video_url,
                        true
                    )
                )
            } else {
                Log.d("1sdgfdgdfg", "dislikes")
                storiesDataModel!!.isLiked = false
                ivFav.setImageResource(R.drawable.fav)

                // Favourites are removed by video_url alone, the same key columnExists checks
                // below.
                favDB!!.Removefav(storiesDataModel!!.video_url)
            }
        }
        // The starting icon comes from the database, keyed on video_url. This makes the drawable
        // check above match the stored state when the page opens.
        if (favDB!!.columnExists(storiesDataModel!!.video_url)) {
            ivFav.setImageResource(R.drawable.fav_fill)
        } else {
            ivFav.setImageResource(R.drawable.fav)
        }

        // The ad result decides nothing here. downloadListener continues on both show failure and
        // completion, so the download always follows the ad attempt.
        ivDownload.setOnClickListener {
            (context as ReelsPreviewActivity).showAds(downloadListener)

        }
        // Navigation is left to the host activity.
        ivBack.setOnClickListener { (context as ReelsPreviewActivity).goBack() }
        // Opens the downloads list screen directly, without an ad.
        crdDownload.setOnClickListener {
            startActivity(
                Intent(
                    context,
                    MyDownloadsActivity::class.java
                )
            )
        }
        // Each share target has its own listener, so the same ad flow ends in a different share
        // method.
        ivShare.setOnClickListener {
            (context as ReelsPreviewActivity).showAds(shareListener)
        }
        ivShareWp.setOnClickListener {
            (context as ReelsPreviewActivity).showAds(wpListener)

        }
        ivInsta.setOnClickListener {
            (context as ReelsPreviewActivity).showAds(instagramListener)
        }
        ivFacebo0k.setOnClickListener {
            (context as ReelsPreviewActivity).showAds(fbListener)
        }
        // Only double taps are handled. A double tap on a clip that is not liked likes it and
        // stores it. A double tap on a clip that is already liked only plays the animation, so
        // this path never unlikes or inserts a second row.
        val detector =
            GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onDoubleTap(e: MotionEvent): Boolean {
                    if (ivFav.drawable.constantState == resources.getDrawable(R.drawable.fav).constantState) {
                        // The heart overlay is made visible before animateHeart scales and fades
                        // it in.
                        icAnimLike.visibility = View.VISIBLE
                        storiesDataModel!!.isLiked = true
                        ivFav.setImageResource(R.drawable.fav_fill)
                        favDB!!.insertIntoTheDatabase(
                            ReelsModel(
                                storiesDataModel!!.video_name,
                                storiesDataModel!!.video_thumb,
                                storiesDataModel!!.video_url,
                                true
                            )
                        )
                    }
                    animateHeart(icAnimLike)
                    return true
                }

                // Returning true on the first down event keeps the rest of the gesture coming to
                // the detector. Without it, onDoubleTap would never fire.
                override fun onDown(e: MotionEvent): Boolean {
                    return true
                }
            })

        // The touch listener returns the detector's result, so the container consumes touches the
        // detector claims.
        optionsContainer.setOnTouchListener { v, event ->
            detector.onTouchEvent(event)

        }
    }

    /**
     * One repeat in REVERSE mode makes each animation play forward and then backward. The heart
     * therefore grows and fades in, then shrinks and fades out.
     */
    private fun prepareAnimation(animation: Animation): Animation {
        animation.repeatCount = 1
        animation.repeatMode = Animation.REVERSE
        return animation
    }

    /**
     * Scale goes from 0 to 1 around the view's centre, since the pivots are 0.5 relative to the
     * view. Alpha goes from 0 to 1. The set shares one interpolator and gives each pass 700 ms.
     */
    fun animateHeart(view: ImageView) {
        val scaleAnimation: Animation =
            ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        this.prepareAnimation(scaleAnimation)
        val alphaAnimation: Animation = AlphaAnimation(0.0f, 1.0f)
        this.prepareAnimation(alphaAnimation)
        val animation: AnimationSet = AnimationSet(true)
        animation.addAnimation(alphaAnimation)
        animation.addAnimation(scaleAnimation)
        animation.duration = 700
        animation.fillAfter = true

        view.startAnimation(animation)
    }

    /**
     * Each permission helper asks for WRITE_EXTERNAL_STORAGE through Dexter, then calls its action
     * with the path from AdsManager.getStoreVideoExternalStorage.
     */
    private fun checkPermissionAndDownload() {
        // The branches above and below Q make the same Dexter request and the same calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Dexter.withContext(activity)
                .withPermissions(
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        // Both branches call downloadFile with the same path, so the download
                        // starts whatever the report says.
                        if (report.areAllPermissionsGranted()) {
                            downloadFile(
                                AdsManager().getStoreVideoExternalStorage(context as Activity)
                            )
                        } else {
                            downloadFile(
                                AdsManager().getStoreVideoExternalStorage(context as Activity)
                            )
                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(
                        permissions: MutableList<PermissionRequest>,
                        token: PermissionToken
                    ) {
                        // Continues straight to the system prompt without showing a custom
                        // rationale.
                        token.continuePermissionRequest()
                    }
                }).check()
        } else {
            Dexter.withContext(activity)
                .withPermissions(
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        if (report.areAllPermissionsGranted()) {
                            downloadFile(
                                AdsManager().getStoreVideoExternalStorage(context as Activity)
                            )
                        } else {
                            downloadFile(
                                AdsManager().getStoreVideoExternalStorage(context as Activity)
                            )
                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(
                        permissions: MutableList<PermissionRequest>,
                        token: PermissionToken
                    ) {
                        token.continuePermissionRequest()
                    }
                }).check()
        }

    }

    /**
     * Same permission flow as checkPermissionAndDownload, ending in shareFile with the storage
     * path.
     */
    fun checkPermissionAndShare() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Dexter.withContext(activity)
                .withPermissions(
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        // Both outcomes call shareFile, so sharing goes ahead whether or not the
                        // permission was granted.
                        if (report.areAllPermissionsGranted()) {
                            shareFile(
                                AdsManager().getStoreVideoExternalStorage(context as Activity)
                            )
                        } else {
                            shareFile(
                                AdsManager().getStoreVideoExternalStorage(context as Activity)
                            )

                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(
                        permissions: MutableList<PermissionRequest>,
                        token: PermissionToken
                    ) {
                        // Asks the system prompt to continue without a rationale screen.
                        token.continuePermissionRequest()
                    }
                }).check()
        } else {
            Dexter.withContext(activity)
                .withPermissions(
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        if (report.areAllPermissionsGranted()) {
                            shareFile(
                                AdsManager().getStoreVideoExternalStorage(context as Activity)
                            )
                        } else {
                            shareFile(
                                AdsManager().getStoreVideoExternalStorage(context as Activity)
                            )

                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(
                        permissions: MutableList<PermissionRequest>,
                        token: PermissionToken
                    ) {
                        token.continuePermissionRequest()
                    }
                }).check()
        }

    }

    /**
     * Same permission flow, ending in shareWpFile.
     */
    private fun checkPermissionAndShareWp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Dexter.withContext(activity)
                .withPermissions(
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        // shareWpFile runs in both branches.
                        if (report.areAllPermissionsGranted()) {
                            shareWpFile(
                                AdsManager().getStoreVideoExternalStorage(context as Activity)
                            )
                        } else {
                            shareWpFile(
                                AdsManager().getStoreVideoExternalStorage(context as Activity)
                            )

                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(
                        permissions: MutableList<PermissionRequest>,
                        token: PermissionToken
                    ) {
                        token.continuePermissionRequest()
                    }
                }).check()
        } else {
            Dexter.withContext(activity)
                .withPermissions(
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        if (report.areAllPermissionsGranted()) {
                            shareWpFile(
                                AdsManager().getStoreVideoExternalStorage(context as Activity)
                            )
                        } else {
                            shareWpFile(
                                AdsManager().getStoreVideoExternalStorage(context as Activity)
                            )

                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(
                        permissions: MutableList<PermissionRequest>,
                        token: PermissionToken
                    ) {
                        token.continuePermissionRequest()
                    }
                }).check()
        }

    }

    /**
     * Same permission flow, ending in shareInstaFile.
     */
    private fun checkPermissionAndShareInsta() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Dexter.withContext(activity)
                .withPermissions(
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        // shareInstaFile runs in both branches.
                        if (report.areAllPermissionsGranted()) {
                            shareInstaFile(
                                AdsManager().getStoreVideoExternalStorage(context as Activity)
                            )
                        } else {
                            shareInstaFile(
                                AdsManager().getStoreVideoExternalStorage(context as Activity)
                            )

                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(
                        permissions: MutableList<PermissionRequest>,
                        token: PermissionToken
                    ) {
                        token.continuePermissionRequest()
                    }
                }).check()
        } else {
            Dexter.withContext(activity)
                .withPermissions(
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        if (report.areAllPermissionsGranted()) {
                            shareInstaFile(
                                AdsManager().getStoreVideoExternalStorage(context as Activity)
                            )
                        } else {
                            shareInstaFile(
                                AdsManager().getStoreVideoExternalStorage(context as Activity)
                            )

                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(
                        permissions: MutableList<PermissionRequest>,
                        token: PermissionToken
                    ) {
                        token.continuePermissionRequest()
                    }
                }).check()
        }

    }

    /**
     * Same permission flow, ending in shareFbFile.
     */
    private fun checkPermissionAndShareFacebook() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Dexter.withContext(activity)
                .withPermissions(
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        // shareFbFile runs in both branches.
                        if (report.areAllPermissionsGranted()) {
                            shareFbFile(
                                AdsManager().getStoreVideoExternalStorage(context as Activity)
                            )
                        } else {
                            shareFbFile(
                                AdsManager().getStoreVideoExternalStorage(context as Activity)
                            )

                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(
                        permissions: MutableList<PermissionRequest>,
                        token: PermissionToken
                    ) {
                        token.continuePermissionRequest()
                    }
                }).check()
        } else {
            Dexter.withContext(activity)
                .withPermissions(
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        if (report.areAllPermissionsGranted()) {
                            shareFbFile(
                                AdsManager().getStoreVideoExternalStorage(context as Activity)
                            )
                        } else {
                            shareFbFile(
                                AdsManager().getStoreVideoExternalStorage(context as Activity)
                            )

                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(
                        permissions: MutableList<PermissionRequest>,
                        token: PermissionToken
                    ) {
                        token.continuePermissionRequest()
                    }
                }).check()
        }

    }

    /**
     * Opens the system app-details screen for this package. The package URI is built from the
     * package name.
     */
    private fun openSettings() {
        val i = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri: Uri = Uri.fromParts("package", requireActivity().applicationContext.packageName, null)
        i.data = uri
        startActivityForResult(i, 101)
    }

    /**
     * Pausing, rather than releasing, keeps the prepared media and its buffer for the next resume.
     */
    override fun onPause() {
        super.onPause()
        pauseVideo()
    }

    /**
     * On the first resume, restartVideo does nothing because storyUrl is still null. setPlayer
     * then builds the player and prepares the clip. On later resumes, the existing player seeks to
     * the start and is prepared again by setPlayer.
     */
    override fun onResume() {
        super.onResume()
        restartVideo()
        setPlayer()
    }

    /**
     * The player is released before the framework tears down the fragment.
     */
    override fun onDestroy() {
        releasePlayer()
        super.onDestroy()
    }

    /**
     * Builds the player and the cache-backed HTTP source factory together. The user agent passed
     * to the HTTP source is built from the "exo" name.
     */
    private fun prepareVideoPlayer() {
        simplePlayer = SimpleExoPlayer.Builder(requireContext()).build()
        cacheDataSourceFactory = CacheDataSourceFactory(
            simpleCache, DefaultHttpDataSourceFactory(
                com.google.android.exoplayer2.util.Util.getUserAgent(requireContext(), "exo")
            )
        )
    }

    /**
     * Lazy creation, so only the first call builds a player and the later calls return the same
     * instance.
     */
    private fun getPlayer(): ExoPlayer? {
        if (simplePlayer == null) {
            prepareVideoPlayer()
        }
        return simplePlayer
    }

    /**
     * Shows the buffering spinner only in STATE_BUFFERING and hides it in every other state,
     * including idle and ended.
     */
    private val playerCallback: Player.EventListener = object : Player.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when (playbackState) {
                Player.STATE_BUFFERING -> process_buffer.setVisibility(View.VISIBLE)
                else -> process_buffer.visibility = View.INVISIBLE
            }
        }

        // Errors are passed to the default listener method and not shown to the user.
        override fun onPlayerError(error: ExoPlaybackException) {
            super.onPlayerError(error)
        }
    }

    /**
     * getPlayer must have run first, because the cache factory is dereferenced with !!. setPlayer
     * keeps that order.
     */
    private fun prepareMedia(linkUrl: String) {
        val uri: Uri = Uri.parse(linkUrl)


        // Progressive media reads the single file through the cache factory, so bytes already in
        // simpleCache are not fetched again.
        val mediaSource: MediaSource = ProgressiveMediaSource.Factory(
            cacheDataSourceFactory!!
        )
            .createMediaSource(uri)
        // Resets both position and state, so each prepare starts the clip from the beginning.
        simplePlayer?.prepare(mediaSource, true, true)
        // The clip loops until the page is paused.
        simplePlayer?.setRepeatMode(Player.REPEAT_MODE_ONE)
        simplePlayer?.playWhenReady = true
        simplePlayer?.addListener(playerCallback)
        // Reset after every prepare; no other shown code reads this value.
        toPlayVideoPosition = -1

    }

    /**
     * Makes the player view show the given drawable as its artwork.
     */
    private fun setArtwork(drawable: Drawable, playerView: PlayerView) {
        playerView.useArtwork = true
        playerView.defaultArtwork = drawable
    }

    private fun playVideo() {
        simplePlayer?.playWhenReady = true
    }

    /**
     * Needs the player to exist to replay in place. Otherwise it prepares from storyUrl, which is
     * only set once a player exists.
     */
    private fun restartVideo() {
        if (simplePlayer == null) {
            storyUrl?.let { prepareMedia(it) }
        } else {
            simplePlayer?.seekToDefaultPosition()
            simplePlayer?.playWhenReady = true
        }
    }

    /**
     * Stopping playWhenReady keeps the current position, unlike the seek in restartVideo.
     */
    private fun pauseVideo() {

        simplePlayer?.playWhenReady = false
    }

    /**
     * stop then release frees the player's resources. The reference itself is left in
     * simplePlayer.
     */
    private fun releasePlayer() {
        simplePlayer?.stop()
        simplePlayer?.release()
    }

    /**
     * Saves the clip to outPutPath and reports the result with a toast. The dialog's progress
     * views are updated while bytes arrive.
     */
    fun downloadFile(outPutPath: String?) {
        // The host activity is kept for the transfer's callbacks, which can run after this page
        // is detached (context null) when the user pages on.
        val context = context as ReelsPreviewActivity
        // Loads an interstitial on the activity so it is ready for a later display. It is not
        // shown here.
        context.loadInterstitialAdsPreview()

        val app_name = getString(R.string.app_name)
        // The file name is the app name, an underscore, the video name and ".mp4". For example,
        // "Zone" and "Dance" give Zone_Dance.mp4. All five transfer methods use the same name, so
        // a file saved by any one of them is found by the others.
        val fileName = "${app_name}_${storiesDataModel!!.video_name}.mp4"

        // A file with that name already on disk ends the call with a toast. No second copy is
        // downloaded.
        if (File("$outPutPath/$fileName").exists()) {
            Toast.makeText(context, "This video is already downloaded", Toast.LENGTH_SHORT).show()
            return
        }

        // The dialog is only shown while this page is visible. The transfer starts either way.
        if (isVisible) {
            dialogDownload!!.show()
        }
        Log.e("video_link", storiesDataModel!!.video_url)
        // PRDownloader writes to outPutPath/fileName, and the returned id is kept for cancelling.
        fileDownloadingId =
            PRDownloader.download(storiesDataModel!!.video_url, outPutPath, fileName)
                .setPriority(Priority.HIGH)
                .build()
                .setOnProgressListener(OnProgressListener { progress ->
                    val progvalue: Int = (progress.currentBytes * 100 / progress.totalBytes).toInt()
                    // For example, 512,000 of 2,048,000 bytes gives 51,200,000 / 2,048,000 = 25,
                    // shown as "25%". A value of 100 is skipped, so the bar stays at its last
                    // lower value until onDownloadComplete dismisses the dialog.
                    if (progvalue != 100) {
                        downloadText!!.text = "$progvalue%"
                        progressBarDownload!!.progress = progvalue
                    }

                })
                .start(object : OnDownloadListener {
                    // Indexes the file with the media scanner, closes the dialog and confirms with
                    // a toast.
                    override fun onDownloadComplete() {

                        // Asks the media scanner to index the saved file. The callback only logs.
                        MediaScannerConnection.scanFile(
                            context, arrayOf<String>(
                                "${outPutPath!!}/$fileName"
                            ), null
                        ) { path, uri ->
                            Log.i("ExternalStorage", "Scanned $path:")
                            Log.i("ExternalStorage", "-> uri=$uri")
                        }
                        dialogDownload!!.dismiss()
                        Toast.makeText(context, "Video Downloaded Successfully.", Toast.LENGTH_SHORT)
                            .show()
                    }

                    // Shows a failure toast, cancels the transfer by the stored id and closes the
                    // dialog.
                    override fun onError(error: com.downloader.Error?) {

                        Toast.makeText(
                            context,
                            "Unable to Download template. Please try again later.", Toast.LENGTH_SHORT
                        )
                            .show()
                        PRDownloader.cancel(fileDownloadingId)
                        dialogDownload!!.dismiss()


                    }
                })
    }

    /**
     * Shares the clip through the activity's showAdsWithShare. An existing file is shared at once;
     * otherwise it is downloaded first and shared from onDownloadComplete.
     */
    fun shareFile(outPutPath: String?) {
        val context = context as ReelsPreviewActivity
        context.loadInterstitialAdsPreview()
        val app_name = getString(R.string.app_name)
        val fileName = "${app_name}_${storiesDataModel!!.video_name}.mp4"
        // An existing file skips the download and the dialog entirely.
        if (File("$outPutPath/$fileName").exists()) {
            context.showAdsWithShare(
                "${outPutPath!!}/$fileName"
            )
            return
        }
        if (isVisible) {
            dialogDownload!!.show()
        }
        Log.e("video_link", storiesDataModel!!.video_url)
        fileDownloadingId =
            PRDownloader.download(storiesDataModel!!.video_url, outPutPath, fileName)
                .setPriority(Priority.HIGH)
                .build()
                .setOnProgressListener(OnProgressListener { progress ->
                    val progvalue: Int = (progress.currentBytes * 100 / progress.totalBytes).toInt()
                    if (progvalue != 100) {
                        downloadText!!.setText("$progvalue%")
                        progressBarDownload!!.progress = progvalue
                    }

                })
                .start(object : OnDownloadListener {
                    // The share only starts after the scan has been requested and the dialog
                    // closed.
                    override fun onDownloadComplete() {
                        MediaScannerConnection.scanFile(
                            context, arrayOf<String>(
                                "${outPutPath!!}/$fileName"
                            ), null
                        ) { path, uri ->
                            Log.i("ExternalStorage", "Scanned $path:")
                            Log.i("ExternalStorage", "-> uri=$uri")
                        }
                        dialogDownload!!.dismiss()

                        context.showAdsWithShare(
                            "${outPutPath!!}/$fileName"
                        )
                    }

                    // Unlike downloadFile, the error is also logged before the transfer is
                    // cancelled.
                    override fun onError(error: com.downloader.Error?) {
                        Toast.makeText(
                            context,
                            "Unable to Download template. Please try again later.", Toast.LENGTH_SHORT
                        )
                            .show()
                        Log.e("downloadError==>", error.toString())
                        PRDownloader.cancel(fileDownloadingId)
                        dialogDownload!!.dismiss()
                    }
                })
    }


    /**
     * Same flow as shareFile, but it ends in showAdsWithWhatsAppShare.
     */
    fun shareWpFile(outPutPath: String?) {
        val context = context as ReelsPreviewActivity
        val app_name = getString(R.string.app_name)
        val fileName = "${app_name}_${storiesDataModel!!.video_name}.mp4"
        if (File("$outPutPath/$fileName").exists()) {
            context.showAdsWithWhatsAppShare(
                "${outPutPath!!}/$fileName"
            )
            return
        }
        // Here the interstitial is loaded only when a download is needed, after the existing-file
        // check. The other transfer methods load it before that check.
        context.loadInterstitialAdsPreview()


        if (isVisible) {
            dialogDownload!!.show()
        }
        Log.e("video_link", storiesDataModel!!.video_url)
        fileDownloadingId =
            PRDownloader.download(storiesDataModel!!.video_url, outPutPath, fileName)
                .setPriority(Priority.HIGH)
                .build()
                .setOnProgressListener(OnProgressListener { progress ->
                    val progvalue: Int = (progress.currentBytes * 100 / progress.totalBytes).toInt()
                    if (progvalue != 100) {
                        downloadText!!.text = "$progvalue%"
                        progressBarDownload!!.progress = progvalue


                    }

                })
                .start(object : OnDownloadListener {
                    // On success the saved file is scanned and then passed to the activity's share
                    // method.
                    override fun onDownloadComplete() {

                        MediaScannerConnection.scanFile(
                            context, arrayOf<String>(
                                "${outPutPath!!}/$fileName"
                            ), null
                        ) { path, uri ->
                            Log.i("ExternalStorage", "Scanned $path:")
                            Log.i("ExternalStorage", "-> uri=$uri")
                        }
                        dialogDownload!!.dismiss()

                        context.showAdsWithWhatsAppShare(
                            "${outPutPath!!}/$fileName"
                        )

                    }

                    // A failed transfer is cancelled by id and the dialog closed, so the cancel
                    // button is not left on screen.
                    override fun onError(error: com.downloader.Error?) {
                        Toast.makeText(
                            context,
                            "Unable to Download template. Please try again later.", Toast.LENGTH_SHORT
                        )
                            .show()
                        PRDownloader.cancel(fileDownloadingId)
                        dialogDownload!!.dismiss()


                    }
                })
    }

    /**
     * Same flow as shareFile, ending in showAdsWithInstaAppShare for both the existing-file and
     * the fresh-download case.
     */
    fun shareInstaFile(outPutPath: String?) {
        val context = context as ReelsPreviewActivity
        context.loadInterstitialAdsPreview()
        val app_name = getString(R.string.app_name)
        val fileName = "${app_name}_${storiesDataModel!!.video_name}.mp4"
        if (File("$outPutPath/$fileName").exists()) {
            context.showAdsWithInstaAppShare(
                "${outPutPath!!}/$fileName"
            )
            return
        }
        if (isVisible) {
            dialogDownload!!.show()
        }
        Log.e("video_link", storiesDataModel!!.video_url)
        fileDownloadingId =
            PRDownloader.download(storiesDataModel!!.video_url, outPutPath, fileName)
                .setPriority(Priority.HIGH)
                .build()
                .setOnProgressListener(OnProgressListener { progress ->
                    val progvalue: Int = (progress.currentBytes * 100 / progress.totalBytes).toInt()
                    if (progvalue != 100) {
                        downloadText!!.text = "$progvalue%"
                        progressBarDownload!!.progress = progvalue

                    }

                })
                .start(object : OnDownloadListener {

                    // The share call runs from the download callback, after the dialog is
                    // dismissed.
                    override fun onDownloadComplete() {

                        MediaScannerConnection.scanFile(
                            context, arrayOf<String>(
                                "${outPutPath!!}/$fileName"
                            ), null
                        ) { path, uri ->
                            Log.i("ExternalStorage", "Scanned $path:")
                            Log.i("ExternalStorage", "-> uri=$uri")
                        }
                        dialogDownload!!.dismiss()

                        context.showAdsWithInstaAppShare(
                            "${outPutPath!!}/$fileName"
                        )


                    }

                    // Failure ends with a toast and no share.
                    override fun onError(error: com.downloader.Error?) {
                        Toast.makeText(
                            context,
                            "Unable to Download template. Please try again later.", Toast.LENGTH_SHORT
                        )
                            .show()
                        PRDownloader.cancel(fileDownloadingId)
                        dialogDownload!!.dismiss()


                    }
                })
    }

    /**
     * Same flow as shareFile, ending in showAdsWithFbAppShare.
     */
    fun shareFbFile(outPutPath: String?) {
        val context = context as ReelsPreviewActivity
        context.loadInterstitialAdsPreview()

        val app_name = getString(R.string.app_name)
        val fileName = "${app_name}_${storiesDataModel!!.video_name}.mp4"
        if (File("$outPutPath/$fileName").exists()) {

            context.showAdsWithFbAppShare(
                "${outPutPath!!}/$fileName"
            )
            return
        }
        if (isVisible) {

            dialogDownload!!.show()
        }
        Log.e("video_link", storiesDataModel!!.video_url)
        fileDownloadingId =
            PRDownloader.download(storiesDataModel!!.video_url, outPutPath, fileName)
                .setPriority(Priority.HIGH)
                .build()
                .setOnProgressListener(OnProgressListener { progress ->
                    val progvalue: Int = (progress.currentBytes * 100 / progress.totalBytes).toInt()
                    if (progvalue != 100) {
                        downloadText!!.text = "$progvalue%"
                        progressBarDownload!!.progress = progvalue

                    }

                })


                .start(object : OnDownloadListener {

                    // Scan, dismiss, then share, in the same order as the other share methods.
                    override fun onDownloadComplete() {
                        MediaScannerConnection.scanFile(
                            context, arrayOf<String>(
                                "${outPutPath!!}/$fileName"
                            ), null
                        ) { path, uri ->
                            Log.i("ExternalStorage", "Scanned $path:")
                            Log.i("ExternalStorage", "-> uri=$uri")
                        }
                        dialogDownload!!.dismiss()
                        context.showAdsWithFbAppShare(
                            "${outPutPath!!}/$fileName"
                        )
                    }

                    // Cancels by fileDownloadingId, which refers to this transfer unless another
                    // one started since.
                    override fun onError(error: com.downloader.Error?) {
                        Toast.makeText(
                            context,
                            "Unable to Download template. Please try again later.", Toast.LENGTH_SHORT
                        )
                            .show()
                        PRDownloader.cancel(fileDownloadingId)
                        dialogDownload!!.dismiss()

                    }
                })
    }


    /**
     * Builds the full-screen progress dialog once per view. Only its cancel card can close it
     * while a transfer runs.
     */
    fun setDownloadDialog() {
        dialogDownload = Dialog(requireContext())
        // The title feature must be set before setContentView, or the request has no effect.
        dialogDownload!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogDownload!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialogDownload!!.setContentView(R.layout.dailog_download)
        dialogDownload!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dialog cannot be closed by an outside touch or the back key. Cancelling therefore
        // always goes through the cancel card, which also stops the transfer.
        dialogDownload!!.setCanceledOnTouchOutside(false)
        dialogDownload!!.setCancelable(false)
        // The progress bar and text are kept as fields so the transfer methods' progress listeners
        // can update them.
        progressBarDownload = dialogDownload!!.findViewById(R.id.progress_download_video)
        downloadText = dialogDownload!!.findViewById(R.id.download_text)
        dialogDownload!!.window!!.getAttributes().windowAnimations = R.style.DialogAnimation
        dialogDownload!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Set to 0 only here. A later transfer starts from whatever value the last one left until
        // its first progress update.
        progressBarDownload!!.progress = 0

        val cancel_download: CardView = dialogDownload!!.findViewById(R.id.cancel_download)

        // Dismisses only if the page is visible, then cancels the transfer with the stored id. Any
        // exception is printed, not rethrown.
        cancel_download.setOnClickListener {
            try {

                if (isVisible) {

                    dialogDownload!!.dismiss()
                }
                PRDownloader.cancel(fileDownloadingId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * getPlayer runs before storyUrl is set and before prepareMedia, which meets prepareMedia's
     * need for a non-null cache factory.
     */
    fun setPlayer() {
        storyPlayerView!!.setPlayer(getPlayer())
        storyUrl = storiesDataModel?.video_url
        // A null video_url leaves the player attached but unprepared.
        storyUrl?.let { prepareMedia(it) }
    }


    /**
     * Both the failure and completion callbacks show the activity's interstitial and then start
     * the download permission flow. The download therefore runs whether or not the ad played.
     */
    private val downloadListener = object : IUnityAdsShowListener {
        override fun onUnityAdsShowFailure(
            placementId: String,
            error: UnityAds.UnityAdsShowError,
            message: String
        ) {
            (context as ReelsPreviewActivity).displayInterstitialAd()
            // Runs after displayInterstitialAd returns, so the permission prompt follows the
            // interstitial request.
            checkPermissionAndDownload()
            Log.e("UnityAdsExample", "Unity Ads failed to show ad for $placementId with error: [$error] $message")
        }

        // Start and click events need no action here.
        override fun onUnityAdsShowStart(placementId: String) {}
        override fun onUnityAdsShowClick(placementId: String) {}
        override fun onUnityAdsShowComplete(
            placementId: String,
            state: UnityAds.UnityAdsShowCompletionState
        ) {
            (context as ReelsPreviewActivity).displayInterstitialAd()
            // The completion state is not checked, so a skipped ad leads to the download as well.
            checkPermissionAndDownload()
            Log.v("UnityAdsExample", "onUnityAdsShowComplete: $placementId")
        }
    }

    /**
     * Same pattern as downloadListener, continuing into checkPermissionAndShareFacebook.
     */
    private val fbListener = object : IUnityAdsShowListener {
        override fun onUnityAdsShowFailure(
            placementId: String,
            error: UnityAds.UnityAdsShowError,
            message: String
        ) {
            (context as ReelsPreviewActivity).displayInterstitialAd()
            // The share goes ahead even when the ad fails to show.
            checkPermissionAndShareFacebook()
            Log.e("UnityAdsExample", "Unity Ads failed to show ad for $placementId with error: [$error] $message")
        }

        override fun onUnityAdsShowStart(placementId: String) {}
        override fun onUnityAdsShowClick(placementId: String) {}
        override fun onUnityAdsShowComplete(
            placementId: String,
            state: UnityAds.UnityAdsShowCompletionState
        ) {
            (context as ReelsPreviewActivity).displayInterstitialAd()
            checkPermissionAndShareFacebook()
            Log.v("UnityAdsExample", "onUnityAdsShowComplete: $placementId")
        }
    }


    /**
     * Same pattern, continuing into checkPermissionAndShareInsta.
     */
    private val instagramListener = object : IUnityAdsShowListener {
        override fun onUnityAdsShowFailure(
            placementId: String,
            error: UnityAds.UnityAdsShowError,
            message: String
        ) {
            (context as ReelsPreviewActivity).displayInterstitialAd()
            // Runs on both show failure and completion.
            checkPermissionAndShareInsta()
            Log.e("UnityAdsExample", "Unity Ads failed to show ad for $placementId with error: [$error] $message")
        }

        override fun onUnityAdsShowStart(placementId: String) {}
        override fun onUnityAdsShowClick(placementId: String) {}
        override fun onUnityAdsShowComplete(
            placementId: String,
            state: UnityAds.UnityAdsShowCompletionState
        ) {
            (context as ReelsPreviewActivity).displayInterstitialAd()
            checkPermissionAndShareInsta()
            Log.v("UnityAdsExample", "onUnityAdsShowComplete: $placementId")
        }
    }

    /**
     * Same pattern, continuing into checkPermissionAndShareWp.
     */
    private val wpListener = object : IUnityAdsShowListener {
        override fun onUnityAdsShowFailure(
            placementId: String,
            error: UnityAds.UnityAdsShowError,
            message: String
        ) {
            (context as ReelsPreviewActivity).displayInterstitialAd()
            // Runs on both show failure and completion.
            checkPermissionAndShareWp()
            Log.e("UnityAdsExample", "Unity Ads failed to show ad for $placementId with error: [$error] $message")
        }

        override fun onUnityAdsShowStart(placementId: String) {}
        override fun onUnityAdsShowClick(placementId: String) {}
        override fun onUnityAdsShowComplete(
            placementId: String,
            state: UnityAds.UnityAdsShowCompletionState
        ) {
            (context as ReelsPreviewActivity).displayInterstitialAd()
            checkPermissionAndShareWp()
            Log.v("UnityAdsExample", "onUnityAdsShowComplete: $placementId")
        }
    }


    /**
     * Same pattern, continuing into checkPermissionAndShare for the general share.
     */
    private val shareListener = object : IUnityAdsShowListener {
        override fun onUnityAdsShowFailure(
            placementId: String,
            error: UnityAds.UnityAdsShowError,
            message: String
        ) {
            (context as ReelsPreviewActivity).displayInterstitialAd()
            // Runs on both show failure and completion.
            checkPermissionAndShare()
            Log.e("UnityAdsExample", "Unity Ads failed to show ad for $placementId with error: [$error] $message")
        }

        override fun onUnityAdsShowStart(placementId: String) {}
        override fun onUnityAdsShowClick(placementId: String) {}
        override fun onUnityAdsShowComplete(
            placementId: String,
            state: UnityAds.UnityAdsShowCompletionState
        ) {
            (context as ReelsPreviewActivity).displayInterstitialAd()
            // The completion state is not checked here either, so any finished ad leads to the
            // share.
            checkPermissionAndShare()
            Log.v("UnityAdsExample", "onUnityAdsShowComplete: $placementId")
        }
    }
}
