package de.mivelix.notesappnotizen.billing

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.Log

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.prefs.Prefs

import es.dmoral.toasty.Toasty

/**
 * The one-time (in-app) premium purchase: reads the purchases the store holds for sku and keeps
 * Prefs.oneTimePurchase in step with them, acknowledging one that is not acknowledged yet. Nothing
 * here buys: the premium screen sells subscriptions. showMessages shows the store's answers.
 */
class BillingHelperOneTime(mContext: Context, activity: Activity, sku: String, private val showMessages: Boolean)
    : PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {
    private val context: Context = mContext
    private val prefs = Prefs(context)
    private val res: Resources = context.resources
    private val skuname = sku
    private val mBillingClient: BillingClient =
        BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build()

    init {
        mBillingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    queryPurchases()
                }
            }

            override fun onBillingServiceDisconnected() {
                Log.e("NotePadColor", "onBillingServiceDisconnected")
            }
        })
    }

    /** Only an answer of the store changes the flag; without a connection it stays as it is. */
    fun queryPurchases() {
        mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { bresult, list ->
            if (bresult.responseCode == BillingClient.BillingResponseCode.OK) checkPurchase(list)
        }
    }

    private fun checkPurchase(list: List<Purchase>) {
        var bought = false
        for (purchase in list) {
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && skuname in purchase.skus) {
                if (!purchase.isAcknowledged) {
                    val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                    mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, this)
                }
                bought = true
            }
        }
        prefs.setOneTimePurchase(bought)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // A purchase made in the store (a redeemed code) comes here: read all of them again.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            queryPurchases()
        } else if (showMessages) {
            Toasty.error(context, res.getString(R.string.sub_purchase_problem), Toasty.LENGTH_LONG).show()
        }
    }

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (showMessages && billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            Toasty.success(context, res.getString(R.string.sub_purchase_success), Toasty.LENGTH_LONG).show()
        }
    }
}
