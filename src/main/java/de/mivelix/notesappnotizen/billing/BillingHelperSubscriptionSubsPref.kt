/*
 * Manages one Google Play subscription product: it connects a BillingClient, reports that
 * product's price through PriceInfo, keeps prefs.subscriptionPurchase in step with the owned
 * purchases, and starts and completes purchases. Construction calls initBilling, which opens the
 * connection; once setup succeeds, getAvailableProducts fills mSkuDetailsList and
 * queryPurchaseList sets the flag. purchaseProduct depends on that cached list, so it can only
 * launch a flow after the details query has returned. The outcome of a launched flow comes back
 * through onPurchasesUpdated and handlePurchase, which acknowledge the purchase and then call
 * applyPurchase.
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
 * Acts as the client's purchase listener and acknowledge listener. The context must not be null,
 * because init dereferences it with !!.
 */
class BillingHelperSubscriptionSubsPref(mContext : Context?,activity : Activity,sku:String,priceIno:PriceInfo)
    : PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {
    private val mContext: Context?
    private val mSkuList: MutableList<String> = ArrayList()

    private var mSkuDetailsList:List<SkuDetails>

    private var mBillingClient: BillingClient? = null
    private var context: Context?
    private var theactivity:Activity
    private val prefs: Prefs
    private var mLastPurchaseClickTime: Long = 0

    private var res:Resources

    /**
     * Receives the product id and Play's formatted price string when the details query matches the
     * subscription product.
     */
    interface PriceInfo  {
        fun ThePurchaseInfo(name :String, price :String )
    }

    private var skuname:String
    private var getthePriceInfo: PriceInfo


    /**
     * prefs, res and skuname are assigned before initBilling, because the billing callbacks it
     * starts read them.
     */
    init {
        this.mContext = mContext
        mSkuDetailsList=ArrayList()
        context= mContext
        theactivity=activity
        prefs =  Prefs(context!!)
        skuname=sku
        res = context!!.resources
        getthePriceInfo = priceIno
        initBilling()
    }

    /**
     * Each call appends skuname again and builds a new client that replaces mBillingClient.
     */
    fun initBilling() {
        // Add all SKU List Here
        mSkuList.add(skuname)


        setupBillingClient()

        applyUpgrades()
    }

    private fun setupBillingClient() {
        mBillingClient = BillingClient.newBuilder(context!!)
            .enablePendingPurchases()
            .setListener(this)
            .build()

        // The connection is asynchronous. Details and purchases are loaded only on an OK setup. A
        // disconnect is only logged, and nothing here reconnects.
        mBillingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val responseCode = billingResult.responseCode
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    getAvailableProducts()
                    queryPurchaseList()
                }
            }

            override fun onBillingServiceDisconnected() {
                Log.e("NotePadColor","onBillingServiceDisconnected")
            }
        })
    }



    fun queryPurchaseList() {
        mBillingClient?.queryPurchasesAsync(BillingClient.SkuType.SUBS,{ billingResult, list ->
            checkPurchase(billingResult,list)

        })
    }

    /**
     * The flag is first reset to false, so a subscription that is no longer returned stops
     * counting. It then becomes true if any acknowledged purchase lists skuname, or if a PURCHASED
     * but unacknowledged one does. For example, an empty list leaves it false, and a PENDING
     * unacknowledged purchase of skuname also leaves it false.
     */
    fun checkPurchase(bresult:BillingResult, list:List<Purchase>) {
        prefs.subscriptionPurchase = false
        if (!list.isNullOrEmpty()) {

            for (purchase in list) {
                if (purchase.isAcknowledged){
                    for(productsku in purchase.skus){
                        Log.e("NotePadColor",productsku)
                        if (productsku.equals(skuname)) {
                            Log.e("NotePadColor", " Product is subscribed")
                            prefs.subscriptionPurchase=true
                        }
                    }
                }
                if (purchase.purchaseState==Purchase.PurchaseState.PURCHASED) {
                    for (productsku in purchase.skus) {
                        Log.e("NotePadColor", productsku)
                        if (productsku.equals(skuname)) {
                            Log.e("NotePadColor", " Product purchasequery is purchased")

                            // Acknowledgement runs asynchronously. applyPurchase grants access at
                            // once, without waiting for onAcknowledgePurchaseResponse.
                            if (!purchase.isAcknowledged) {
                                Log.e(
                                    "NotePadColor",
                                    " Product purchasequery is purchased but not acknowledged"
                                )
                                val acknowledgePurchaseParams: AcknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.purchaseToken)
                                        .build()
                                mBillingClient!!.acknowledgePurchase(
                                    acknowledgePurchaseParams,
                                    this
                                )
                                applyPurchase(purchase)
                            }
                        }
                    }
                }

            }

            prefs.subscriptionPurchase

        }
    }

    /**
     * Repeats only the acknowledge-and-grant part of checkPurchase and never resets the flag, so
     * this path can set it to true but never to false.
     */
    fun acknowledgeUnacknowledgedPurchases(){
        mBillingClient?.queryPurchasesAsync(BillingClient.SkuType.SUBS,{ billingResult, list ->
            if (!list.isNullOrEmpty()) {
                for (purchase in list) {
                    if (purchase.purchaseState==Purchase.PurchaseState.PURCHASED) {
                        for (productsku in purchase.skus) {
                            Log.e("NotePadColor", productsku)
                            if (productsku.equals(skuname)) {
                                Log.e("NotePadColor", " Product purchasequery is purchased")
                                if (!purchase.isAcknowledged) {
                                    Log.e(
                                        "NotePadColor",
                                        " Product purchasequery is purchased but not acknowledged"
                                    )
                                    val acknowledgePurchaseParams: AcknowledgePurchaseParams =
                                        AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(purchase.purchaseToken)
                                            .build()
                                    mBillingClient!!.acknowledgePurchase(
                                        acknowledgePurchaseParams,
                                        this
                                    )
                                    applyPurchase(purchase)
                                }
                            }
                        }
                    }

                }
            }

        })

    }



    /**
     * Queries only the ids in mSkuList and does nothing if the client is not ready yet.
     */
    private fun getAvailableProducts() {
        if (mBillingClient!!.isReady()) {
            val params: SkuDetailsParams = SkuDetailsParams.newBuilder()
                .setSkusList(mSkuList)
                .setType(BillingClient.SkuType.SUBS)
                .build()
            mBillingClient!!.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // Replaces the cached details that purchaseProduct searches, including with an
                    // empty list.
                    mSkuDetailsList=skuDetailsList!!
                    if(!skuDetailsList.isNullOrEmpty()) {
                        for (detail in skuDetailsList) {

                            val name = detail.sku
                            val price = detail.price
                            // Matching is against the string resource, not skuname, so the price
                            // is reported only when the two ids agree.
                            if(res.getString(R.string.product_id_subscribe).equals(name)) {
                                Log.e("NotePadColor", " The price is "+price    )
                                // Exceptions thrown by the callback are caught and printed, so
                                // they do not escape into the billing callback.
                                try {
                                    getthePriceInfo.ThePurchaseInfo(name, price)
                                }catch (e: Exception){
                                    e.printStackTrace()

                                }
                            }

                        }
                        Log.e("NotePadColor"," SKU Detailist is not emptry")
                    }

                }
            }

        }
    }

    /**
     * The client calls this after launchBillingFlow. Any non-OK code, including a user cancel, or
     * a null list shows the error toast.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        Log.e("NotePadColor"," onPurchasesUpdated Called")
        if (Integer.valueOf(billingResult.responseCode) == Integer.valueOf(BillingClient.BillingResponseCode.OK) && purchases != null) {

            for (purchase in purchases) {

                handlePurchase(purchase)
            }
        } else {
            Toasty.error(context!!, res.getString(R.string.sub_purchase_problem), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A PURCHASED purchase is acknowledged if needed and granted immediately. A PENDING one is
     * only logged and leaves the flag untouched until a later query sees it as PURCHASED.
     */
    private fun handlePurchase(purchase: Purchase) {
        Log.e("NotePadColor"," Handle purchase called")
        if(purchase.purchaseState==Purchase.PurchaseState.PURCHASED){
            Log.e("NotePadColor"," The subscription purchased ")
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                mBillingClient!!.acknowledgePurchase(acknowledgePurchaseParams, this)
            }
            applyPurchase(purchase)
        }

        if(purchase.purchaseState==Purchase.PurchaseState.PENDING){
            Log.e("NotePadColor"," The subscription is pending / purchase not compleated")
        }

    }

    /**
     * Shows a message only when acknowledgement succeeds. Failed acknowledgements produce no
     * message.
     */
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            Toasty.error(context!!, res.getString(R.string.sub_purchase_success), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets the flag to true only when the purchase lists skuname, and never sets it to false. A
     * purchase of another product therefore leaves the current value as it was.
     */
    private fun applyPurchase(purchase: Purchase) {

        for (productsku in purchase.skus) {
            Log.e("NotePadColor", productsku)
            if (productsku.equals(skuname)) {
                prefs.subscriptionPurchase = true
            }
        }

        prefs.subscriptionPurchase
    }




    private fun applyUpgrades() {
    }

    /**
     * Unlike queryPurchaseList, this path does not clear the flag first.
     */
    fun queryPurchases() {
        acknowledgeUnacknowledgedPurchases()
    } //queryPurchases

    /**
     * mBillingClient keeps the closed client, so later calls reach a disconnected instance.
     */
    fun endConnection() {
        mBillingClient?.endConnection()
    }

    /**
     * Searches the cached details from getAvailableProducts. For example, before that query
     * returns, or when the sku is not among the details, no flow is launched and the method only
     * logs. The result of the flow arrives in onPurchasesUpdated.
     */
    fun purchaseProduct(sku: String) {
        if (!mSkuDetailsList.isNullOrEmpty()) {
            for (detail in mSkuDetailsList) {
                Log.e("NotePadColor"," SKUDetailsList size is "+mSkuDetailsList.size)
                if (sku == detail.sku) {
                    Log.e("NotePadColor"," SKU found")
                    val purchaseParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(detail)
                        .build()

                    // Stops after the first match, so a sku that appears twice launches only one
                    // flow.
                    mBillingClient!!.launchBillingFlow(theactivity, purchaseParams)
                    return
                }
            }
            //OUR PRODUCT IS NOT FOUND NOW WHAT...


        } else {
            Log.e("NotePadColor"," Purchasebutton skudetails is empty")
        }
    }
}
