/*
 * Shows the app's subscription plans from Google Play Billing, lets the user pick one and buy it,
 * and records premium status through PrefManager. onCreate binds the views and click handlers, and
 * onStart builds and connects a BillingClient. Once the client is ready, showSubList queries the
 * three plan ids and fills the RecyclerView through PremiumAdapter. The activity is the adapter's
 * click listener, so a tap changes purchaseProductDetails, and the pay button starts the billing
 * flow for that plan. Results arrive in onPurchasesUpdated and go to handlePurchase, which saves
 * the premium flag and token, while the restore link queries owned subscriptions and sets or
 * clears the same stored values.
 */
package com.ixvinix.kdramabtszone.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsParams.Product
import com.android.billingclient.api.QueryPurchasesParams
import com.ixvinix.kdramabtszone.R
import com.ixvinix.kdramabtszone.adapter.PremiumAdapter
import com.ixvinix.kdramabtszone.other.ItemClickListener
import com.ixvinix.kdramabtszone.other.PrefManager

/**
 * The activity acts as its own listener, so `this` is passed as the purchase-update, consume,
 * acknowledge and item-click callback.
 */
class PremiumActivity : AppCompatActivity(), PurchasesUpdatedListener, ConsumeResponseListener,
    AcknowledgePurchaseResponseListener, PurchasesResponseListener, ItemClickListener {

    var lirestorepurchase: LinearLayout? = null
    var txtTerms: TextView? = null
    var txtprivacy: TextView? = null

    private var rvPremium: RecyclerView? = null
    var makepayment: TextView? = null
    var tCancelAnytime: TextView? = null
    var txtRestore: TextView? = null

    var drawerLayout: DrawerLayout? = null
    var imgBack: ImageView? = null
    var videoView: VideoView? = null

    /**
     * Null until the first onStart, and replaced by a new client on every later onStart.
     */
    var billingClient: BillingClient? = null
    /**
     * Holds the debug message of the last setup result so it can be shown in a toast when the
     * client is not ready.
     */
    var billingDebugMessage: String? = null

    var skuList = ArrayList<String>()
    /**
     * Assigned only in a successful product query, and the adapter is built in that same callback,
     * so onItemClick can read it only after it is set.
     */
    lateinit var productDataList: List<ProductDetails>
    var restorePurchaseList: List<Purchase> = ArrayList()

    private var adapterPremium: PremiumAdapter? = null
    private val PRODUCT_PREMIUM = "android.test.purchased"
    private val purchaseItemIDs = object : ArrayList<String>() {
        init {
            add(PRODUCT_PREMIUM)
        }
    }
    /**
     * The last purchase token seen, written both by onPurchasesUpdated and by the query callback
     * in purchaseProduct; handlePurchase saves this field rather than the purchase's own token.
     */
    private var purchaseToken = ""

    /**
     * The plan the pay button buys: set to a default when products load, then replaced by each
     * item tap.
     */
    var purchaseProductDetails: ProductDetails? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium)
        // findId must run before click, because click dereferences the bound views with !!.
        findId()
        setVideoView()
        click()


    }

    private fun click() {

        imgBack!!.setOnClickListener { view: View? -> onBackPressed();finish() }
        // Opens this app's Play Store page through the market scheme and falls back to the web
        // page when no app handles that scheme.
        tCancelAnytime?.setOnClickListener {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$packageName")))
            } catch (ex: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
            }
        }
        // The selection stays null until the product query succeeds, so a tap before that only
        // shows a toast.
        makepayment!!.setOnClickListener { view: View? ->

            purchaseProductDetails?.let {
                purchaseProduct(it)
            } ?: run {
                Toast.makeText(this, "Purchase Product Not Found", Toast.LENGTH_SHORT).show()
            }

        }

        txtRestore?.setOnClickListener {
            getRestoreList()
        }

        txtprivacy!!.setOnClickListener { view: View? -> }
        txtTerms!!.setOnClickListener { view: View? -> }
    }

    /**
     * Connecting in onStart means each return to the foreground builds a fresh client and starts a
     * new connection.
     */
    override fun onStart() {
        super.onStart()
        initializeBillingClient()
    }

    private fun initializeBillingClient() {
        // setListener(this) routes every purchase result from launchBillingFlow to
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this)
            .enablePendingPurchases()
            .setListener(this)
            .build()

        billingClient!!.startConnection(object : BillingClientStateListener {
            // Readiness is judged by isReady rather than by the response code; any exception from
            // loading the plans is caught and shown as a toast.
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                billingDebugMessage = billingResult.debugMessage
                billingClient?.let {
                    if (it.isReady) {
                        try {
                            showSubList()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(this@PremiumActivity, "Error: $e", Toast.LENGTH_SHORT)
                                .show()

                        }
                    } else {
                        Toast.makeText(
                            this@PremiumActivity,
                            "Error: $billingDebugMessage",
                            Toast.LENGTH_SHORT
                        )
                            .show()

                    }
                }

            }

            // A disconnect is only logged; nothing here reconnects, so the next connection happens
            // at the next onStart.
            override fun onBillingServiceDisconnected() {
                Log.e("TAG", " onBillingServiceDisconnected: ")
            }
        })
    }

    /**
     * Builds one SUBS product entry per id, in the order one year, six month, one month, and sends
     * them in a single asynchronous query.
     */
    private fun showSubList() {
        val skuArrayList: MutableList<String> = ArrayList()
        skuArrayList.add(PLAN_ONE_YEAR)
        skuArrayList.add(PLAN_SIX_MONTH)
        skuArrayList.add(PLAN_ONE_MONTH)

        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()

        val productList = mutableListOf<Product>()

        skuArrayList.forEach {
            Log.d("-----------", "" + skuArrayList.size)
            productList.add(
                Product.newBuilder()
                    .setProductId(it)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            )
        }
        queryProductDetailsParams.setProductList(productList)
        // Only an OK response is handled; any other code leaves the list, the selection and the
        // adapter unchanged.
        billingClient!!.queryProductDetailsAsync(
            queryProductDetailsParams.build(),
            ProductDetailsResponseListener { billingResult, productDetailsList ->

                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {

                    Log.e("responseCode", "" + billingResult.responseCode)
                    productDataList = productDetailsList
                    Log.e("productDetailsListSize", "" + productDataList.size)

                    // Preselects the second returned product, so the pay button works before any
                    // item is tapped.
                    purchaseProductDetails = productDataList[1]

                    Log.e("productDetailsListSize", "" + productDetailsList)

                    productDetailsList.forEach { it ->
                        Log.e("productDetailsListIDS", "" + it.productId)
                    }
                    // The adapter work is posted to the main thread, because RecyclerView changes
                    // must happen there.
                    runOnUiThread {

                        Log.e("productDetailsListIDS", "" + productDataList.size)
                        // The adapter gets the activity both as its context and as its
                        // ItemClickListener.
                        adapterPremium = PremiumAdapter(this, productDataList, this)

                        rvPremium?.adapter = adapterPremium
                        adapterPremium!!.notifyDataSetChanged()
                    }

                }
            })
    }

    private fun findId() {
        videoView = findViewById(R.id.playerView)
        rvPremium = findViewById(R.id.rvPlan)
        makepayment = findViewById(R.id.makepayment)
        tCancelAnytime = findViewById(R.id.tvCancel)
        imgBack = findViewById(R.id.imgback)
        txtTerms = findViewById(R.id.txtTerms)
        txtprivacy = findViewById(R.id.txtprivacy)
        txtRestore = findViewById(R.id.txt_restore)
        lirestorepurchase = findViewById(R.id.lirestorepurchase)
    }

    private fun setVideoView() {
    }


    /**
     * On OK with a non-null list, each purchase is handled in turn; a user cancel is only logged,
     * and other codes are ignored.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        if (responseCode == BillingClient.BillingResponseCode.OK && list != null) {
            for (purchase in list) {
                // Assigned before handlePurchase because that method stores this field as the
                // saved token.
                purchaseToken = purchase.purchaseToken
                handlePurchase(purchase)

                Log.e("purchasetokenis", "hello" + purchaseToken)
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.e("purchasetokeniscan", "hello" + purchaseToken)
        }

    }

    override fun onConsumeResponse(billingResult: BillingResult, p1: String) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK)
            Log.v("Subscription", "====onConsumeResponse: Token: \$p1")
        else
            Log.v(
                "Subscription",
                "====onConsumeResponse Error: responseCode: ${billingResult.responseCode}"
            )
    }

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK)
            Log.v(
                "Subscription",
                "===onAcknowledgePurchaseResponse Success: responseCode: ${billingResult.responseCode}"
            )
        else
            Log.v(
                "Subscription",
                "====onAcknowledgePurchaseResponse Error: responseCode: ${billingResult.responseCode}"
            )
    }


    /**
     * Requests a consume of the token whatever the purchase state. Only a PURCHASED purchase is
     * acknowledged (if not already) and marks the user premium, so a pending purchase saves
     * nothing.
     */
    private fun handlePurchase(purchase: Purchase) {
        val consumeParams =
            ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

        if (billingClient != null) {
            billingClient!!.consumeAsync(consumeParams, this)
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged) {
                    val acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                    if (billingClient != null) {
                        billingClient!!.acknowledgePurchase(acknowledgePurchaseParams, this)
                    }
                }
                // The flag is saved without waiting for the acknowledge result, which
                // onAcknowledgePurchaseResponse only logs.
                PrefManager(this).setPremium(true)
                PrefManager(this).setPurchaseToken(purchaseToken)
            }

            Log.e("TAG", "handlePurchase:purchase.original json " + purchase.originalJson)
            Log.e("TAG", "handlePurchase:purchase.purchaseToken " + purchase.purchaseToken)
        }
    }

    /**
     * Starts a subscription purchases query whose callback only records tokens, and does not wait
     * for it before building and launching the flow with the product's first offer token.
     */
    private fun purchaseProduct(pDetails: ProductDetails) {

        billingClient!!.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS)
                .build()
        ) { billingResult, purchaseList ->

            purchaseList.forEach { it ->

                purchaseToken = it.purchaseToken
                Log.e("purchasetokenis", "hello" + purchaseToken)
            }
        }

        val paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(pDetails)

        val subscriptionOfferDetails = pDetails.subscriptionOfferDetails
        val productDetailsParamsList = listOf(
            // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
            paramsBuilder.setOfferToken(subscriptionOfferDetails?.get(0)!!.offerToken)
                .build()
        )

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()

// Launch the billing flow
        val billingResult = billingClient!!.launchBillingFlow(this, billingFlowParams)
    }


    /**
     * Returns early on a null list; otherwise keeps the list in restorePurchaseList and logs its
     * acknowledgement counts.
     */
    private fun processPurchases(purchasesList: List<Purchase>?) {
        Log.d("TAG", "processPurchases: " + purchasesList?.size + " purchase(s)")
        if (null == purchasesList) {




            Log.d("TAG", "processPurchases: Purchase list has not changed")
            return
        }

        purchasesList.get(0).originalJson
        restorePurchaseList = purchasesList
        logAcknowledgementStatus(purchasesList)

    }

    /**
     * Counts acknowledged and unacknowledged purchases for the log; for example, three purchases
     * with one acknowledged log acknowledged=1 unacknowledged=2.
     */
    private fun logAcknowledgementStatus(purchasesList: List<Purchase>) {
        var acknowledgedCounter = 0
        var unacknowledgedCounter = 0
        for (purchase in purchasesList) {
            if (purchase.isAcknowledged) {
                acknowledgedCounter++
            } else {
                unacknowledgedCounter++
            }
        }
        Log.d(
            "TAG", "logAcknowledgementStatus: acknowledged=" + acknowledgedCounter +
                    " unacknowledged=" + unacknowledgedCounter
        )
    }

    /**
     * Forwards the queried list to processPurchases.
     */
    override fun onQueryPurchasesResponse(
        billingResult: BillingResult,
        purchasesList: MutableList<Purchase>
    ) {
        processPurchases(purchasesList)
    }

    /**
     * Playback is stopped on pause and resumed in onResume; videoView is the view bound from
     * playerView in findId.
     */
    override fun onPause() {
        super.onPause()
        videoView?.stopPlayback()
    }

    /**
     * The position indexes productDataList directly, which matches the adapter's rows because the
     * adapter was built from that same list.
     */
    override fun onItemClick(v: View, position: Int) {
        purchaseProductDetails= productDataList[position]
    }

    override fun onResume() {
        super.onResume()
        videoView?.resume()

    }

    /**
     * Counts only purchases in the PURCHASED state; for example, one pending and one purchased
     * subscription leave one entry, so premium is restored with that entry's token. With none, the
     * premium flag is cleared and the token is set to an empty string. Toasts and preference
     * writes run on the UI thread.
     */
    private fun getRestoreList() {
        billingClient!!.queryPurchasesAsync(BillingClient.ProductType.SUBS) { billingResult, list ->
            val purchasedList = list.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            this.runOnUiThread {
                if (purchasedList.isNotEmpty()) {
                    PrefManager(this).setPremium(true)
                    PrefManager(this).setPurchaseToken(purchasedList[0].purchaseToken)
                    Toast.makeText(this, "Subscription Restored Successfully", Toast.LENGTH_SHORT)
                        .show()
                } else {
                    Toast.makeText(this, "No purchase found", Toast.LENGTH_SHORT).show()
                    PrefManager(this).setPremium(false)
                    PrefManager(this).setPurchaseToken("")
                }
            }

        }
    }

    /**
     * The subscription product ids queried by showSubList; they are vars, so they are read at the
     * time of each query.
     */
    companion object {
        var PLAN_ONE_YEAR = "com.ixvinix.oneyear"
        var PLAN_SIX_MONTH = "com.ixvinix.sixmonth"
        var PLAN_ONE_MONTH = "com.ixvinix.onemonth"
    }
}
