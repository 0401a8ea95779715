/*
 * Hosts the app's main screen: a bottom navigation bar wired to a NavController, with ad, update,
 * promo, premium and exit dialogs layered over it. onCreate starts Unity Ads, builds the dialogs,
 * opens the Room favourites list and reads a Firebase config node whose fields decide whether
 * app-open and banner ads show, which banner path is used and whether a one-time promo dialog
 * appears. Premium titles and reels sit behind Unity ads: their show listeners request new loads
 * and then open the details or reels screen whether the ad completed or failed. The companion
 * object holds the ad flag, the database and the favourites list as static state reachable from
 * outside this activity.
 */
package com.ixvinix.kdramabtszone.activities

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.ui.NavigationUI
import androidx.room.Room
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdView
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.ixvinix.kdramabtszone.MyApplication
import com.ixvinix.kdramabtszone.R
import com.ixvinix.kdramabtszone.models.Datum
import com.ixvinix.kdramabtszone.models.FirebaseDataModel
import com.ixvinix.kdramabtszone.other.PrefManager
import com.ixvinix.kdramabtszone.room.DataBase.Movie
import com.ixvinix.kdramabtszone.room.tables.Favourite
import com.ixvinix.kdramabtszone.utlis.Util
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsShowOptions

/**
 * Registers itself as the Unity Ads initialization listener, so onInitializationComplete can
 * request loads for both placements once the SDK is ready.
 */
class HomeActivity : AppCompatActivity(), IUnityAdsInitializationListener
{
    // Set in onCreate from the nav host in R.id.frame_layout and non-null from then on.
    var navController: NavController? = null
    private var adView: AdView? = null
    lateinit var banner: LinearLayout
    var updateAlertDialog: AlertDialog? = null
    var updateText: TextView? = null
    // The current "update" listener is kept so checkForUpdate can take it off before attaching a
    // new one, and so onDestroy can take it off.
    private var updateListener: ValueEventListener? = null
    // Same role for the "version" listener, which is attached only while "update" reads true.
    private var versionListener: ValueEventListener? = null
    // The item last passed to checkPremium; showListener reads its id and title after the rewarded
    // ad, so checkPremium must run before that ad is shown.
    var dataModel: Datum? = null

    private val gameID = "YOUR_UNITY_GAME_ID"
    // Passed as the test-mode flag to UnityAds.initialize.
    private var testMode = false
    private var exitDialog: Dialog? = null
    private var premiumDialog: Dialog? = null

    private var retryAttempt = 0

    // Shared by both load calls, for the interstitial and the rewarded placement alike.
    private val loadListener: IUnityAdsLoadListener = object : IUnityAdsLoadListener {
        // Nothing is recorded on a successful load; the show calls do not check whether a
        // placement has loaded.
        override fun onUnityAdsAdLoaded(placementId: String) {
        }

        // A load failure is only logged; both placements are requested again after the next show.
        override fun onUnityAdsFailedToLoad(
            placementId: String, error: UnityAds.UnityAdsLoadError, message: String
        ) {
            Log.e(
                "UnityAdsExample",
                "Unity Ads failed to load ad for $placementId with error: [$error] $message"
            )
        }
    }

    // Used only for the rewarded placement shown from the premium dialog's card.
    private val showListener: IUnityAdsShowListener = object : IUnityAdsShowListener {
        // On failure the user still reaches the title: both placements are requested again, then
        // the details screen opens with dataModel's id and title.
        override fun onUnityAdsShowFailure(
            placementId: String, error: UnityAds.UnityAdsShowError, message: String
        ) {
            displayRewardedAd()
            displayInterstitialAd()
            val intent = Intent(this@HomeActivity, FilmShowDetailsActivity::class.java)
            intent.putExtra("id", dataModel!!.id)
            intent.putExtra("title", dataModel!!.title)
            startActivity(intent)

            Log.e("UnityAdsExample", "Unity Ads failed to show ad for $placementId with error: [$error] $message")
        }

        override fun onUnityAdsShowStart(placementId: String) {
            Log.v("UnityAdsExample", "onUnityAdsShowStart: $placementId")
        }

        override fun onUnityAdsShowClick(placementId: String) {
            Log.v("UnityAdsExample", "onUnityAdsShowClick: $placementId")
        }

        // The completion state is not checked, so a skipped ad opens the title just as a fully
        // watched one does.
        override fun onUnityAdsShowComplete(
            placementId: String, state: UnityAds.UnityAdsShowCompletionState
        ) {
            displayRewardedAd()

            displayInterstitialAd()

            val intent = Intent(this@HomeActivity, FilmShowDetailsActivity::class.java)
            intent.putExtra("id", dataModel!!.id)
            intent.putExtra("title", dataModel!!.title)
            startActivity(intent)


            Log.v("UnityAdsExample", "onUnityAdsShowComplete: $placementId")
        }
    }

    // Used only by showAds for the interstitial placement; unlike showListener it requests only
    // the interstitial again.
    private val showListenerReel: IUnityAdsShowListener = object : IUnityAdsShowListener {
        override fun onUnityAdsShowFailure(
            placementId: String, error: UnityAds.UnityAdsShowError, message: String
        ) {
            // A failed interstitial still leads to the reels screen, so ads never block it.
            displayInterstitialAd()

            goToReels()
        }

        override fun onUnityAdsShowStart(placementId: String) {
            Log.v("UnityAdsExample", "onUnityAdsShowStart: $placementId")
        }

        override fun onUnityAdsShowClick(placementId: String) {
            Log.v("UnityAdsExample", "onUnityAdsShowClick: $placementId")
        }

        override fun onUnityAdsShowComplete(
            placementId: String, state: UnityAds.UnityAdsShowCompletionState
        ) {
            displayInterstitialAd()
            goToReels()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        banner = findViewById(R.id.banner)
        // Initialization runs asynchronously; this activity is the listener, and its callback
        // requests the first ad loads.
        UnityAds.initialize(
            this@HomeActivity, gameID, testMode, this
        )
        window.navigationBarColor = ContextCompat.getColor(this@HomeActivity, R.color.Card_background)
        setExitDialog()
        setPremiumDialog()

        // Must run before any code reads the companion's database, which is lateinit and set here.
        getFavList()
        // Builds the update dialog before checkForUpdate attaches listeners; they reach the dialog
        // through safe calls, so without it no prompt would appear.
        setUpdateDialog()
        checkForUpdate()

        // The bottom bar is bound to this controller, so tab selection navigates between
        // destinations of the nav graph.
        navController = Navigation.findNavController(this, R.id.frame_layout)
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        NavigationUI.setupWithNavController(
            bottomNavigationView, navController!!)



        // The try covers only starting the read; the completion callback runs later, outside it.
        try {
            getFirebaseData()
        } catch (e: Exception) {

        }
    }

    // Chooses the banner path from the flag that getFirebaseData stores just before calling this.
    private fun showBanner() {
        if (PrefManager(this@HomeActivity).isAdmob(this@HomeActivity)) {
            showAdmobBanner()
            // On the AdMob path the home ads manager also loads an ad for the given unit right
            // after the banner is requested.
            MyApplication.adsManagerHome!!.loadAd(this, "YOUR_ADMOB_AD_UNIT_ID")
        } else setMaxAds()

    }

    private fun setMaxAds() {
    }

    private fun getFavList() {
        // Builds the "MovieDB" Room database into the companion field shared by the whole app
        // process.
        database = Room.databaseBuilder(
            this@HomeActivity, Movie::class.java, "MovieDB"
        ).allowMainThreadQueries().build()
        // Observed with this activity as lifecycle owner, so favList is replaced with each new
        // favourites list while the activity is active and observation stops when it is destroyed.
        database.favouriteDao().getAll().observe(this) { favourites: List<Favourite> ->
            favList = favourites as ArrayList<Favourite>
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Listeners are removed from the same "update" and "version" paths they were attached to
        // in checkForUpdate.
        updateListener?.let { FirebaseDatabase.getInstance().reference.child("update").removeEventListener(it) }
        versionListener?.let { FirebaseDatabase.getInstance().reference.child("version").removeEventListener(it) }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen as well; on first launch onCreate and onResume both
        // call it, and the second call replaces the first call's listener.
        checkForUpdate()
    }

    private fun getFirebaseData() {
        val mDatabase = FirebaseDatabase.getInstance().reference
        val mConfigRef = mDatabase.child("KDRAMA")
        // A one-shot read of the "KDRAMA" node, mapped to FirebaseDataModel.
        mConfigRef.get().addOnCompleteListener { task: Task<DataSnapshot> ->
            if (task.isSuccessful) {
                val data = task.result.getValue(
                    FirebaseDataModel::class.java
                )
                // Sets the ad flag before showAppOpen and showBanner read it; checkPremium also
                // reads it later.
                isAdsShow = data!!.ads
                // Only an exact "admob" ads_type selects the AdMob path; any other value stores
                // false.
                PrefManager(
                    this@HomeActivity
                ).setIsAdmob(
                    data.ads_type == "admob"
                )
                Log.e(
                    "isAdmob", PrefManager(
                        this@HomeActivity
                    ).isAdmob(
                        this@HomeActivity
                    ).toString()
                )
                showAppOpen()
                showBanner()
                // The promo dialog appears only when ipd is true and SplashScreenActivity.count is
                // 0; raising the count first keeps later reads from showing it again while the
                // count stays above zero.
                if (data.ipd && SplashScreenActivity.count == 0) {
                    SplashScreenActivity.count += 1
                    showFirebaseDialog(data)
                }
            } else Log.d("firebaseData==>", task.exception!!.message!!)
        }
    }


    // Three cases: is_premium "1" with ads on shows the premium dialog; "1" with ads off opens the
    // details screen directly; any other value, such as "0", opens the details screen.
    fun checkPremium(item: Any) {
        dataModel = item as Datum
        if (dataModel!!.is_premium == "1") {
            if (isAdsShow) {
                premiumDialog?.show()
            } else {
                val intent = Intent(this@HomeActivity, FilmShowDetailsActivity::class.java)
                intent.putExtra("id", dataModel!!.id)
                intent.putExtra("title", dataModel!!.title)
                startActivity(intent)
            }
        } else {
            val intent = Intent(this@HomeActivity, FilmShowDetailsActivity::class.java)
            intent.putExtra("id", dataModel!!.id)
            intent.putExtra("title", dataModel!!.title)
            startActivity(intent)
        }
    }


    // Builds the full-screen exit dialog once; it cannot be cancelled by touch or back, so only
    // its two buttons close it.
    private fun setExitDialog() {
        exitDialog = Dialog(this@HomeActivity)
        exitDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        exitDialog!!.window?.requestFeature(Window.FEATURE_NO_TITLE)
        exitDialog!!.setContentView(R.layout.dialog_back)
        if (exitDialog!!.window != null) exitDialog!!.window!!.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )
        exitDialog!!.setCanceledOnTouchOutside(false)
        exitDialog!!.setCancelable(false)
        val nativeAdContainer = exitDialog!!.findViewById<FrameLayout>(R.id.nativeAdContainer)
        val window = exitDialog!!.window
        val wlp = window!!.attributes
        wlp.windowAnimations =
            R.style.DialogAnimation
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        val no: CardView = exitDialog!!.findViewById(R.id.ll_no)
        val yes: CardView = exitDialog!!.findViewById(R.id.ll_yes)
        no.setOnClickListener {
            try {
                // The isFinishing check avoids dismissing the dialog while the activity is being
                // torn down.
                if (!this@HomeActivity.isFinishing) {
                    exitDialog!!.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        yes.setOnClickListener {
            try {
                if (!this@HomeActivity.isFinishing) {
                    exitDialog!!.dismiss()
                    // Calls the default back handling, skipping this class's override, so leaving
                    // through Yes does not reopen the dialog.
                    super@HomeActivity.onBackPressed()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // Does not call super, so Back on this screen never leaves directly: it only shows the exit
    // dialog, and only the Yes button runs the default back action.
    override fun onBackPressed() {
        if (exitDialog != null) {
            if (!exitDialog!!.isShowing) {
                exitDialog!!.show()
            }
        }
    }

    // Builds the premium dialog once; checkPremium shows it for premium titles while ads are on.
    private fun setPremiumDialog() {
        premiumDialog = Dialog(this@HomeActivity)
        premiumDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        premiumDialog!!.window?.requestFeature(Window.FEATURE_NO_TITLE)
        premiumDialog!!.setContentView(R.layout.item_premium)
        if (premiumDialog!!.window != null) {
            premiumDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        premiumDialog!!.setCanceledOnTouchOutside(false)
        premiumDialog!!.setCancelable(false)
        val nativeAd = premiumDialog!!.findViewById<FrameLayout>(R.id.nativeAdContainer)
        val window = premiumDialog!!.window
        val wlp = window!!.attributes
        wlp.windowAnimations = R.style.DialogAnimation
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        val buy: CardView = premiumDialog!!.findViewById(R.id.ll_buy_premium)
        val close = premiumDialog!!.findViewById<ImageView>(R.id.btn_close)
        val crd = premiumDialog!!.findViewById<CardView>(R.id.crd_premium)
        buy.setOnClickListener {
            try {
                if (!this@HomeActivity.isFinishing) {
                    premiumDialog!!.dismiss()
                }
                // PremiumActivity is started even when the activity is finishing; only the dismiss
                // is guarded.
                startActivity(Intent(this@HomeActivity, PremiumActivity::class.java))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        close.setOnClickListener {
            if (!this@HomeActivity.isFinishing) {
                premiumDialog!!.dismiss()
            }
        }
        // Watching the rewarded ad is the free route: after it ends or fails, showListener opens
        // the title held in dataModel.
        crd.setOnClickListener {
            if (!this@HomeActivity.isFinishing) {
                premiumDialog!!.dismiss()
            }
            UnityAds.show(
                this@HomeActivity, rewardedPlacement, UnityAdsShowOptions(), showListener
            )
        }
    }

    // Fills the promo dialog from the config: description, button text and an image loaded with
    // Glide.
    private fun showFirebaseDialog(data: FirebaseDataModel) {
        val view = LayoutInflater.from(this@HomeActivity)
            .inflate(R.layout.item_firebasedialog, null)
        val banner = view.findViewById<ImageView>(R.id.iv_image)
        val close = view.findViewById<ImageView>(R.id.iv_close)
        val button = view.findViewById<MaterialCardView>(R.id.btn_custom)
        val content = view.findViewById<TextView>(R.id.txtDesc)
        val buttonText = view.findViewById<TextView>(R.id.txt_custom)
        content.text = data.content
        buttonText.text = data.buttontext
        Glide.with(this@HomeActivity).load(
            data.image
        ).into(
            banner
        )
        // Not cancelable, so only the close icon dismisses it; the action button opens contenturl
        // and leaves the dialog up.
        val ad = androidx.appcompat.app.AlertDialog.Builder(
            this@HomeActivity
        ).setView(
            view
        ).setCancelable(
            false
        ).create()
        ad.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        ad.show()
        banner.setOnClickListener { }
        button.setOnClickListener { openUrl(data.contenturl) }
        close.setOnClickListener { ad.dismiss() }
    }

    // Used by both the promo button and the update button to open a link in whatever app handles
    // ACTION_VIEW.
    private fun openUrl(url: String) {
        val uri = Uri.parse(url) // missing 'http://' will cause crashed
        val intent_web = Intent(Intent.ACTION_VIEW, uri)
        startActivity(intent_web)
    }


    // Only requests a load of the interstitial placement; showing happens in showAds.
    fun   displayInterstitialAd() {
        UnityAds.load(interPlacement, loadListener)
    }

    // Only requests a load of the rewarded placement; the premium dialog's card shows it.
    fun   displayRewardedAd() {
        UnityAds.load(rewardedPlacement, loadListener)
    }

    // Initial loads for both placements, requested once the SDK reports it is ready.
    override fun onInitializationComplete() {
        displayRewardedAd()
        displayInterstitialAd()
    }

    override fun onInitializationFailed(
        error: UnityAds.UnityAdsInitializationError, message: String
    ) {
    }


    //---------------------Admob Banner Ads-----------------------------------
    private fun showAdmobBanner() {
        // Makes the banner container visible and hands a new AdView to the home ads manager; each
        // call replaces the adView field.
        val bannerContainer = findViewById<LinearLayout>(R.id.banner)
        bannerContainer.visibility = View.VISIBLE
        adView = AdView(this@HomeActivity)
        MyApplication.adsManagerHome!!.loadBanner(
            this,
            bannerContainer,
            adView!!,
            "YOUR_ADMOB_BANNER_ID"
        )
    }

    // Shows the interstitial; showListenerReel then opens the reels screen after either outcome.
    fun showAds() {
        UnityAds.show(this@HomeActivity, interPlacement, UnityAdsShowOptions(), showListenerReel)

    }

    private fun goToReels() {
        startActivity(Intent(this@HomeActivity, ReelsPreviewActivity::class.java))

    }


    // Inflated once and kept; the listeners in checkForUpdate only change its title text and show
    // or dismiss it.
    private fun setUpdateDialog() {
        val view = LayoutInflater.from(this@HomeActivity).inflate(R.layout.item_update, null)
        updateText = view.findViewById(R.id.update_title)
        val update = view.findViewById<MaterialButton>(R.id.btn_Update)
        // Opens this app's store page, built from the runtime package name.
        update.setOnClickListener { openUrl("https://play.google.com/store/apps/details?id=$packageName") }
        updateAlertDialog = AlertDialog.Builder(this@HomeActivity).setView(
            view
        ).setCancelable(
            false
        ).create()
        updateAlertDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    // Without internet no listener is attached and any earlier one stays in place; only a toast
    // appears.
    private fun checkForUpdate() {
        if (Util.isInternetAvailable(this@HomeActivity)) {
            val mDatabase = FirebaseDatabase.getInstance().reference
            val updateRef = mDatabase.child("update")
            // addValueEventListener fires on every later change, not once. This method runs in
            // onCreate and every onResume, so each call first takes off the listener it attached
            // before; onDestroy takes off the last ones.
            updateListener?.let { updateRef.removeEventListener(it) }
            updateListener = updateRef.addValueEventListener(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // "update" acts as a switch: true starts watching "version", false dismisses
                    // any update prompt.
                    val value = snapshot.value as Boolean
                    if (value) {
                        val vRef = FirebaseDatabase.getInstance().reference.child("version")
                        // Same replace-before-attach step as for the "update" listener, since this
                        // runs on every "update" change.
                        versionListener?.let { vRef.removeEventListener(it) }
                        versionListener = vRef.addValueEventListener(object : ValueEventListener {
                            override fun onDataChange(snapshot: DataSnapshot) {
                                val version = snapshot.value as String
                                Log.e("firebase==>", version)
                                // Any version string other than this literal shows the prompt: for
                                // example "2.0" sets the title to "- New version 2.0" and shows
                                // the dialog, while an equal string dismisses it.
                                if (version != "1.27") {
                                    updateText?.setText("- New version $version")
                                    try {
                                        // The isShowing check keeps repeated "version" changes
                                        // from calling show on an already visible dialog.
                                        if (!updateAlertDialog?.isShowing!!) updateAlertDialog?.show()
                                    } catch (e: Exception) {
                                    }
                                } else {
                                    try {
                                        updateAlertDialog?.dismiss()
                                    } catch (e: Exception) {
                                    }
                                }
                            }

                            override fun onCancelled(databaseError: DatabaseError) {
                                println("The read failed: " + databaseError.message)
                            }
                        })
                    } else updateAlertDialog?.dismiss()
                }

                override fun onCancelled(databaseError: DatabaseError) {
                    println("The read failed: " + databaseError.message)
                }
            })
        } else Toast.makeText(
            applicationContext, "Check Your Internet", Toast.LENGTH_SHORT
        ).show()
    }

    // Shows an app-open ad only when the config allows ads and the application is a MyApplication
    // with an ad manager.
    private fun showAppOpen() {
        if (isAdsShow) {
            val application = application
            if (application is MyApplication) {
                application.appOpenAdManager?.showAdIfAvailable(this,
                        object : MyApplication.OnShowAdCompleteListener {
                            // Nothing waits on this callback, so the screen does not pause for the
                            // ad.
                            override fun onShowAdComplete() {
                            }
                        })
            }
        }
    }

    // Placement names used by the Unity load and show calls.
    public companion object {
        val interPlacement = "Interstitial_Android"
        val rewardedPlacement = "Rewarded_Android"

        /**
         * Starts true until the config read sets it, so a premium title opened before then shows
         * the premium dialog.
         */
        var isAdsShow = true
        /**
         * Set in getFavList; reading it before onCreate runs throws, as with any unset lateinit
         * property.
         */
        lateinit var database: Movie
        /**
         * Empty until the first favourites list arrives from the Room observer.
         */
        var favList: ArrayList<Favourite> = ArrayList()
    }
}
