/*
 * Opens SubscriptionActivityMulti with the real billing client and no store, reads its three plan
 * buttons, then feeds SKU details by reflection straight into the screen's private billing helper
 * as if the store had answered. It checks that only the plans given get a price, that a buy
 * attempt shows the purchase-problem toast, and that leaving the screen records no purchase of any
 * kind in Prefs.
 */
package de.mivelix.notesappnotizen.premiumneu

import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.billing.BillingHelperSubscriptionSubsPrefMultiSKUS
import de.mivelix.notesappnotizen.prefs.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The premium screen as the drawer opens it, with the real billing client and no store on the machine. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionActivityMultiTest {
    @Test
    fun showsThePlansWithPricesAndABuyAttemptLeavesTheAppUnpurchased() {
        val activity = Robolectric.buildActivity(SubscriptionActivityMulti::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val b = listOf(R.id.premiumbuttonmonthly, R.id.premiumbuttonthreemonths, R.id.premiumbuttonyearly)
            .map { activity.findViewById<com.google.android.material.button.MaterialButton>(it) }
        // Before any SKU details arrive, the buttons show plan names only.
        assertEquals(listOf("Monthly", "Three months", "Yearly"), b.map { it.text.toString() })

        // The prices the store would send, handed to the screen's billing helper.
        val helper = SubscriptionActivityMulti::class.java
            .getDeclaredField("billingHelperSubscriptionSubsPrefMultiSKUS").apply { isAccessible = true }
            .get(activity) as BillingHelperSubscriptionSubsPrefMultiSKUS
        // Only the monthly and yearly products are given, so the three-month button must keep its
        // bare label.
        val prices = listOf("notes_premium_monthly" to "1,99 €", "notes_premium_yearly" to "14,99 €")
        val skus = prices.map { (id, price) ->
            SkuDetails("""{"productId":"$id","type":"subs","price":"$price","price_amount_micros":1990000,""" +
                """"price_currency_code":"EUR","title":"Premium","description":"","skuDetailsToken":"t"}""")
        }
        // The response code must be OK for the helper to apply the prices.
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        helper.onSkuDetailsResponse(ok, skus.toMutableList())
        // Each price is appended to its plan name after a space, e.g. "Monthly 1,99 €".
        assertEquals(listOf("Monthly 1,99 €", "Three months", "Yearly 14,99 €"), b.map { it.text.toString() })

        // With no store connected, the purchase fails and the screen shows sub_purchase_problem.
        b[0].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.sub_purchase_problem), ShadowToast.getTextOfLatestToast())
        activity.onBackPressed()
        val prefs = Prefs(activity)
        // None of the three purchase flags may be set after a failed purchase.
        assertFalse(prefs.isPurchased || prefs.subscriptionPurchase || prefs.oneTimePurchase)
    }
}
