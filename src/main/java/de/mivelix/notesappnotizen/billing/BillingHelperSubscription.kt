/*
 * Keeps a stored purchased flag in Prefs matching ownership of one Google Play subscription
 * product, using the Play Billing client. Constructing the helper connects the client. Once setup
 * succeeds, it loads the product's details, which purchaseProduct needs later, and rechecks owned
 * subscriptions. Purchases finished in the billing flow return through onPurchasesUpdated, where
 * purchased items are acknowledged and then applied to the flag. queryPurchases acknowledges
 * subscriptions that are already bought but were never acknowledged, and endConnection releases
 * the client.
 */
package de.mivelix.notesappnotizen.billing

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.Log
import android.widget.Toast
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.prefs.Prefs
import es.dmoral.toasty.Toasty

/**
 * The constructor needs a non-null context, because init dereferences it with !!. The activity is
 * kept only to launch the billing flow, and sku is the one product id this helper tracks.
 */
class BillingHelperSubscription(mContext: Context?, activity: Activity, sku: String) : PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {

    private val mContext: Context?
    private var mBillingClient: BillingClient? = null
    private val mSkuList: MutableList<String> = ArrayList()
    /**
     * Stays empty until getAvailableProducts gets an OK response. Until then purchaseProduct only
     * logs and launches nothing.
     */
    private var mSkuDetailsList: List<SkuDetails> = ArrayList()
    private var mLastPurchaseClickTime: Long = 0
    private var context: Context?
    private var theactivity: Activity
    private val prefs: Prefs
    private var skuname: String
    private var res: Resources

    init {
        this.mContext = mContext
        this.context = mContext
        this.theactivity = activity
        this.prefs = Prefs(context!!)
        this.skuname = sku
        this.res = context!!.getResources()
        // Runs last, so that prefs, skuname and res are all set before any billing callback can
        // use them.
        initBilling()
    }

    fun initBilling() {
        // mSkuList is the id list that getAvailableProducts sends in the details query.
        mSkuList.add(skuname)
        setupBillingClient()
        applyUpgrades()
    }

    private fun setupBillingClient() {
        mBillingClient = BillingClient.newBuilder(context!!)
            .enablePendingPurchases()
            .setListener(this)
            .build()

        // The connection is made asynchronously. Right after construction the details list is
        // still empty and the flag has not been rechecked.
        mBillingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    getAvailableProducts()
                    // The flag is cleared before the owned-purchase query returns, so it reads
                    // false until checkPurchase sets it again.
                    prefs.setPurchased(false)
                    queryPurchaseList()
                }
            }

            // A disconnect is only logged, and the client does not reconnect.
            override fun onBillingServiceDisconnected() {
                Log.e("NotePadColor", "onBillingServiceDisconnected")
            }
        })
    }


    fun queryPurchaseList() {
        mBillingClient?.queryPurchasesAsync(BillingClient.SkuType.SUBS) { bresult, list ->

            checkPurchase(bresult,list)
        }
    }

    /**
     * The billing result is not inspected. The flag is reset to false and becomes true only when
     * an acknowledged purchase lists skuname. For example, an acknowledged purchase with skus
     * ["x"] and skuname "x" gives true. The same purchase unacknowledged, or an empty list, leaves
     * it false.
     */
    fun checkPurchase(bresult: BillingResult, list: MutableList<Purchase>){


                prefs.setPurchased(false)

                if (list.isNotEmpty()) {
                    // Process the result.
                    for (purchase in list) {

                        if (purchase.isAcknowledged) {

                            purchase.skus.forEach {
                                Log.e("NotePadColor", it)
                                if(it == skuname){
                                    Log.e("NotePadColor", " Product is found and subscribed")
                                    prefs.setPurchased(true)
                                }
                            }
                        }
                    }
                    prefs.isPurchased()
                }

    }

    /**
     * Unlike checkPurchase, this selects purchases by PURCHASED state, not by acknowledgment, and
     * it never clears the flag.
     */
    fun acknowledgeUnacknowledgedPurchases() {

        mBillingClient?.queryPurchasesAsync(BillingClient.SkuType.SUBS) { bresult, list ->

                    if (list.isNotEmpty()) {
                        // Process the result.
                        for (purchase in list) {

                            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {

                                    purchase.skus.forEach {
                                        Log.e("NotePadColor", it)
                                        if(it == skuname){
                                            Log.e("NotePadColor", " Product purchasequery is purchased")


                                            if (!purchase.isAcknowledged) {
                                                Log.e("NotePadColor", " Product purchasequery is purchased but not acknowledged")
                                                val acknowledgePurchaseParams: AcknowledgePurchaseParams =
                                                    AcknowledgePurchaseParams.newBuilder()
                                                        .setPurchaseToken(purchase.purchaseToken)
                                                        .build()
                                                mBillingClient!!.acknowledgePurchase(
                                                    acknowledgePurchaseParams,
                                                    this
                                                )
                                                // The flag is applied right after the acknowledge
                                                // request is sent, without waiting for
                                                // onAcknowledgePurchaseResponse.
                                                applyPurchase(purchase)
                                            }
                                        }
                                    }
                            }
                        }
                    }
                }
    }


    private fun getAvailableProducts() {

        // If the client is not ready, no query is sent and mSkuDetailsList stays as it was.
        if (mBillingClient!!.isReady()) {
            val params: SkuDetailsParams = SkuDetailsParams.newBuilder()
                .setSkusList(mSkuList)
                .setType(BillingClient.SkuType.SUBS)
                .build()
            mBillingClient!!.querySkuDetailsAsync(
                params
            ) { billingResult: BillingResult, skuDetailsList: List<SkuDetails>? ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    mSkuDetailsList = skuDetailsList!!
                    if(skuDetailsList != null && !skuDetailsList.isEmpty()) {
                        Log.e("NotePadColor", " SKU Detailist is not emptry")
                    }

                }

            }
        }
    }


    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // Each returned purchase is handled only for an OK result with a non-null list. Any other
        // response code, including a user cancellation, shows the error toast.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                handlePurchase(purchase)
            }
        }  else {
            Toasty.error(context!!, res.getString(R.string.sub_purchase_problem), Toast.LENGTH_LONG).show()
        }
    }

    private fun handlePurchase(purchase: Purchase) {

        Log.e("NotePadColor", " Handle purchase called")

        // Purchases in any other state, such as pending, are neither acknowledged nor applied
        // here.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams: AcknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                mBillingClient!!.acknowledgePurchase(acknowledgePurchaseParams, this)
            }

            applyPurchase(purchase)
        }
    }

    /**
     * Only an OK acknowledgment shows a toast. Failed acknowledgments give no feedback.
     */
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            Toasty.error(context!!, res.getString(R.string.sub_purchase_success), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * This can only set the flag to true. Clearing it happens only in onBillingSetupFinished and
     * checkPurchase.
     */
    private fun applyPurchase(purchase: Purchase) {

        purchase.skus.forEach {
            Log.e("NotePadColor", it)
            if(it == skuname){
                prefs.setPurchased(true)
            }
        }

        prefs.isPurchased()
    }

    private fun applyUpgrades() {
    }

    fun queryPurchases() {
        acknowledgeUnacknowledgedPurchases()
    }

    fun endConnection() {
        mBillingClient?.endConnection()
    }

    /**
     * The sku is matched against the loaded details, and the billing flow launches for the first
     * match. An sku that matches no entry launches nothing and logs nothing beyond the size lines.
     * The result arrives later in onPurchasesUpdated.
     */
    fun purchaseProduct(sku: String) {

        if(!mSkuDetailsList.isEmpty()) {

            mSkuDetailsList.forEach {

                Log.e("NotePadColor", " SKUDetailsList size is " + mSkuDetailsList.size)

                if (sku == it.sku) {

                    Log.e("NotePadColor", " SKU found")
                    val billingFlowParams: BillingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(it)
                        .build()

                    mBillingClient!!.launchBillingFlow(theactivity, billingFlowParams)
                    // This return leaves purchaseProduct itself, because forEach is an inline
                    // function, so later entries are not checked.
                    return
                }

            }

        } else {
            Log.e("NotePadColor", " Purchasebutton skudetails is empty")

        }

    }
}
