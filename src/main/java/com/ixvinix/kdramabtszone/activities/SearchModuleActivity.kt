/*
 * Lists the modules of one category, named by the "title" intent extra, and lets a tap open the
 * matching details screen. Data flows from a ModuleRepository through a ModuleViewModel into a
 * RecyclerView, or into an empty-state view when the list is empty. For premium items, while
 * HomeActivity.isAdsShow is set, checkPremium shows a full-screen dialog instead. The dialog
 * offers the premium screen or a rewarded Unity ad, and either ad outcome opens the details
 * screen. dataModel is the state shared between these steps: checkPremium must set it before the
 * ad callbacks read it with !!.
 */
package com.ixvinix.kdramabtszone.activities

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.ixvinix.kdramabtszone.R
import com.ixvinix.kdramabtszone.adapter.SearchModuleAdapter
import com.ixvinix.kdramabtszone.models.ModuleData
import com.ixvinix.kdramabtszone.repository.ModuleRepository
import com.ixvinix.kdramabtszone.retrofit.RetrofitHelper
import com.ixvinix.kdramabtszone.viewModels.ModuleViewModel
import com.ixvinix.kdramabtszone.viewModels.ModuleViewModelFactory
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsShowOptions

class SearchModuleActivity : AppCompatActivity(), IUnityAdsInitializationListener {
    lateinit var imgBack: LinearLayout
    private lateinit var recModule: RecyclerView
    private lateinit var lnNoData: LinearLayout

    private lateinit var txtCatName: TextView
    private lateinit var searchModuleAdapter: SearchModuleAdapter
    private lateinit var moduleViewModel: ModuleViewModel
    var dataModel: ModuleData? = null
    lateinit var banner: LinearLayout
    private var premiumDialog: Dialog? = null

    /**
     * Order matters: initView must run before the others, which all touch its views. The premium
     * dialog is built last, so premiumDialog stays null until then and checkPremium's safe call
     * would show nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_module)
        initView()
        setMAXBanner()
        setData()
        setCatName()
        click()
        setPremiumDialog()
    }

    private fun click() {
        imgBack.setOnClickListener {
            onBackPressed()
        }
    }

    private fun setCatName() {
        val category = intent.getStringExtra("title")
        txtCatName.text = category
    }

    /**
     * The observer builds a new adapter on every emission and switches between list and empty
     * view. For example, a response with zero items hides recModule and shows lnNoData.
     */
    private fun setData() {
        val repository = ModuleRepository(RetrofitHelper.apiInterface)
        moduleViewModel = ViewModelProvider(
            this,
            ModuleViewModelFactory(repository)
        )[ModuleViewModel::class.java]

        val category = intent.getStringExtra("title")
        // A missing "title" extra makes this !! throw, ending onCreate.
        moduleViewModel.loadModuleData(category!!)
        moduleViewModel.getTitle().observe(this) { response ->
            val modelList = response.data
            searchModuleAdapter = SearchModuleAdapter(this, modelList)
            recModule.adapter = searchModuleAdapter

            if (response.data.size > 0) {
                recModule.visibility = View.VISIBLE
                lnNoData.visibility = View.GONE
            } else {
                lnNoData.visibility = View.VISIBLE
                recModule.visibility = View.GONE
            }
        }
    }

    private fun initView() {
        recModule = findViewById(R.id.recmodule)
        lnNoData = findViewById(R.id.ln_no_data)
        txtCatName = findViewById(R.id.txtcatname)
        imgBack = findViewById(R.id.imgback)
        banner = findViewById(R.id.banner)

    }

    // Premium items show the premium dialog while ads are enabled; otherwise open the details screen directly
    fun checkPremium(item: Any) {
        // The cast throws if the caller passes anything other than ModuleData. The stored item is
        // what the ad callbacks later use to build the details intent.
        dataModel = item as ModuleData
        // Only the exact string "1" is treated as premium. Any other value skips the gate and
        // opens details directly.
        if (dataModel!!.is_premium.equals("1")) {
            if (HomeActivity.isAdsShow) {
                premiumDialog?.show()
            } else {
                val intent = Intent(this, FilmShowDetailsActivity::class.java)
                intent.putExtra("id", dataModel!!.id)
                intent.putExtra("title", dataModel!!.title)
                startActivity(intent)

            }
        } else {
            val intent = Intent(this, FilmShowDetailsActivity::class.java)
            intent.putExtra("id", dataModel!!.id)
            intent.putExtra("title", dataModel!!.title)
            startActivity(intent)
        }
    }


    /**
     * Back presses and outside touches are disabled, so the dialog closes only through the buy
     * card, the close button or the rewarded-ad card.
     */
    private fun setPremiumDialog() {
        premiumDialog = Dialog(this)
        premiumDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        premiumDialog!!.window?.requestFeature(Window.FEATURE_NO_TITLE)
        premiumDialog!!.setContentView(R.layout.item_premium)
        premiumDialog!!.window
            ?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        premiumDialog!!.setCanceledOnTouchOutside(false)
        premiumDialog!!.setCancelable(false)
        val window = premiumDialog!!.window
        window!!.attributes.windowAnimations = R.style.DialogAnimation
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        val llbuy_premium= premiumDialog!!.findViewById<CardView>(R.id.ll_buy_premium)
        val native_ad_container= premiumDialog!!.findViewById<FrameLayout>(R.id.nativeAdContainer)

        val btn_close= premiumDialog!!.findViewById<ImageView>(R.id.btn_close)
        val crd_premium= premiumDialog!!.findViewById<CardView>(R.id.crd_premium)

        // The dialog is dismissed only while the activity is not finishing, then PremiumActivity
        // is started. Any exception is printed rather than propagated.
        llbuy_premium.setOnClickListener {
            try {
                if (!isFinishing) {
                    premiumDialog!!.dismiss()
                }
                startActivity(Intent(this, PremiumActivity::class.java))
            } catch (exception: java.lang.Exception) {
                exception.printStackTrace()
            }
        }
        btn_close.setOnClickListener {
            try {
                if (!isFinishing) {
                    premiumDialog!!.dismiss()
                }
            } catch (exception: java.lang.Exception) {
                exception.printStackTrace()
            }
        }
        // Dismisses the dialog, then shows the rewarded placement. What happens next is decided in
        // showListener.
        crd_premium.setOnClickListener {
            if (!isFinishing) {
                premiumDialog!!.dismiss()
            }
            UnityAds.show(this, HomeActivity.rewardedPlacement, UnityAdsShowOptions(), showListener)

        }
    }


    /**
     * Dismissing here keeps the dialog window from outliving the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        premiumDialog?.dismiss()
        destroyAds()
    }

    private fun destroyAds() {

    }

    private fun setMAXBanner() {

    }

    /**
     * These only request a load. Success is ignored by loadListener, and showing happens through
     * UnityAds.show elsewhere.
     */
    fun displayInterstitialAd() {
        UnityAds.load(HomeActivity.interPlacement, loadListener)
    }

    fun displayRewardedAd() {
        UnityAds.load(HomeActivity.rewardedPlacement, loadListener)
    }

    /**
     * A failed load is only logged, so the later show is what reports the error through
     * showListener.
     */
    private val loadListener: IUnityAdsLoadListener = object : IUnityAdsLoadListener {
        override fun onUnityAdsAdLoaded(placementId: String) {}
        override fun onUnityAdsFailedToLoad(
            placementId: String,
            error: UnityAds.UnityAdsLoadError,
            message: String
        ) {
            // A failed load is only logged; the rewarded placement is requested again after the
            // next show.
            Log.e(
                "UnityAdsExample",
                "Unity Ads failed to load ad for $placementId with error: [$error] $message"
            )
        }
    }
    /**
     * Both the failure and the completion callback request a new rewarded load and then open the
     * details screen for dataModel. The user therefore reaches the item whether the ad finished,
     * was skipped or failed to show, since the completion state is not checked.
     */
    private val showListener: IUnityAdsShowListener = object : IUnityAdsShowListener {
        override fun onUnityAdsShowFailure(
            placementId: String,
            error: UnityAds.UnityAdsShowError,
            message: String
        ) {
            displayRewardedAd()

            // The enclosing activity is named explicitly because this inside the object refers to
            // the listener.
            val intent = Intent(this@SearchModuleActivity, FilmShowDetailsActivity::class.java)
            intent.putExtra("id", dataModel!!.id)
            intent.putExtra("title", dataModel!!.title)
            startActivity(intent)
            Log.e(
                "UnityAdsExample",
                "Unity Ads failed to show ad for $placementId with error: [$error] $message"
            )

        }

        override fun onUnityAdsShowStart(placementId: String) {
            Log.v("UnityAdsExample", "onUnityAdsShowStart: $placementId")
        }

        override fun onUnityAdsShowClick(placementId: String) {
            Log.v("UnityAdsExample", "onUnityAdsShowClick: $placementId")
        }

        override fun onUnityAdsShowComplete(
            placementId: String,
            state: UnityAds.UnityAdsShowCompletionState
        ) {
            displayRewardedAd()
            val intent = Intent(this@SearchModuleActivity, FilmShowDetailsActivity::class.java)
            intent.putExtra("id", dataModel!!.id)
            intent.putExtra("title", dataModel!!.title)
            startActivity(intent)
            Log.v("UnityAdsExample", "onUnityAdsShowComplete: $placementId")
        }
    }


    /**
     * Once Unity Ads reports initialization complete, the rewarded placement is preloaded so the
     * first show has an ad ready.
     */
    override fun onInitializationComplete() {
        displayRewardedAd()
    }

    override fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError, message: String) {

    }
}
