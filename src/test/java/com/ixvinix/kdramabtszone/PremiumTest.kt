/*
 * Checks the premium plans screen, reached from a premium title on home or in a module list: the
 * plan rows, selection, paying, restoring and the cancel link. BillingClient.testPurchases is the
 * purchase list the tests fill to decide what pay and restore find, and the After hook clears it
 * so no test sees another's purchases. After each step PrefManager is read back to see whether
 * premium is on and which token it stored.
 */
package com.ixvinix.kdramabtszone

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.ixvinix.kdramabtszone.activities.PremiumActivity
import com.ixvinix.kdramabtszone.other.PrefManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The premium screen, reached through the premium dialog's "Go Premium" card, against the billing stand-in. */
@RunWith(RobolectricTestRunner::class)
class PremiumTest {

    @After
    fun unpaid() = BillingClient.testPurchases.clear()

    /**
     * The plan list always has three rows here, each laid out so its views can be read.
     */
    private fun rows(premium: PremiumActivity): List<View> {
        val list = premium.findViewById<RecyclerView>(R.id.rvPlan)
        return (0 until 3).map { list.laidOutRow(it) }
    }

    /** Taps the "Go Premium" card of the premium dialog that [from] shows and follows to the plans. */
    private fun goPremium(from: Activity): PremiumActivity {
        // The card both dismisses the premium dialog and starts the plans screen, which follow
        // picks up from [from].
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.ll_buy_premium).performClick()
        assertFalse(dialog.isShowing)
        return AppHost.follow(from) as PremiumActivity
    }

    private fun fromHome(): PremiumActivity {
        val home = AppHost.launch()
        home.tapTitle(0, 2) // "Moonlit Hanok", premium
        return goPremium(home)
    }

    private fun fromModuleList(): PremiumActivity {
        val module = AppHost.launch().artist(1)
        module.findViewById<RecyclerView>(R.id.recmodule).laidOutRow(1).performClick() // "Moonlit Hanok"
        return goPremium(module)
    }

    private fun selected(row: View) = row.findViewById<View>(R.id.ivSelect).visibility == View.VISIBLE

    @Test
    fun plansShowSelectPayUnpaidRestoreNothingAndCancelAnytimeOpensTheStore() {
        val premium = fromHome()
        val rows = rows(premium)
        assertEquals(listOf("1 Year", "6 Months", "1 Month"), rows.map { it.findViewById<TextView>(R.id.tvPlanName).text.toString() })
        assertEquals(listOf("$29.99", "$17.99", "$3.99"), rows.map { it.findViewById<TextView>(R.id.tvPlanPrize).text.toString() })
        // The middle six-month plan is preselected, carries the ribbon and fills
        // purchaseProductDetails, so paying without a tap would buy it.
        assertEquals(listOf(false, true, false), rows.map(::selected))
        assertEquals(listOf(false, true, false), rows.map { it.findViewById<View>(R.id.imgribbion).visibility == View.VISIBLE })
        assertEquals(PremiumActivity.PLAN_SIX_MONTH, premium.purchaseProductDetails!!.productId)

        // A tap on the third row moves both the selection mark and the product to the one-month
        // plan.
        rows[2].performClick()
        assertEquals(listOf(false, false, true), rows(premium).map(::selected))
        assertEquals(PremiumActivity.PLAN_ONE_MONTH, premium.purchaseProductDetails!!.productId)

        // With testPurchases empty, paying leaves premium off and restoring then toasts "No
        // purchase found".
        premium.findViewById<View>(R.id.makepayment).performClick()
        AppHost.idle()
        assertFalse(PrefManager(premium).isPremium(premium))

        premium.findViewById<View>(R.id.txt_restore).performClick()
        AppHost.idle()
        assertEquals("No purchase found", ShadowToast.getTextOfLatestToast())
        assertFalse(PrefManager(premium).isPremium(premium))

        // Cancel anytime opens the store through a market-scheme view intent.
        premium.findViewById<View>(R.id.tvCancel).performClick()
        val store = shadowOf(premium).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.ixvinix.kdramabtszone", store.dataString)
    }

    @Test
    fun onlyACompletedPurchaseTurnsPremiumOnAndRestoreFollowsTheStore() {
        val premium = fromModuleList()
        rows(premium)
        val pay = premium.findViewById<View>(R.id.makepayment)
        val restore = premium.findViewById<View>(R.id.txt_restore)
        val prefs = PrefManager(premium)

        // A purchase whose JSON carries purchaseState 4 is not taken as completed by pay or by
        // restore.
        BillingClient.testPurchases += Purchase("{\"purchaseToken\":\"p1\",\"purchaseState\":4}", "")
        pay.performClick()
        restore.performClick()
        AppHost.idle()
        assertFalse(prefs.isPremium(premium))
        assertEquals("No purchase found", ShadowToast.getTextOfLatestToast())

        // An unacknowledged purchase with token t1 and no state field counts as completed: pay
        // turns premium on and stores t1.
        BillingClient.testPurchases[0] = Purchase("{\"purchaseToken\":\"t1\",\"acknowledged\":false}", "")
        pay.performClick()
        AppHost.idle()
        assertTrue(prefs.isPremium(premium))
        assertEquals("t1", prefs.getPurchaseToken(premium))

        // Restore with nothing in the list turns premium off and clears the token to an empty
        // string, so restore mirrors the purchase list rather than only adding.
        BillingClient.testPurchases.clear()
        restore.performClick()
        AppHost.idle()
        assertFalse(prefs.isPremium(premium))
        assertEquals("", prefs.getPurchaseToken(premium))

        // A purchase with only a token restores premium, stores t2 and shows the success toast.
        BillingClient.testPurchases += Purchase("{\"purchaseToken\":\"t2\"}", "")
        restore.performClick()
        AppHost.idle()
        assertEquals("Subscription Restored Successfully", ShadowToast.getTextOfLatestToast())
        assertTrue(prefs.isPremium(premium))
        assertEquals("t2", prefs.getPurchaseToken(premium))
    }
}
