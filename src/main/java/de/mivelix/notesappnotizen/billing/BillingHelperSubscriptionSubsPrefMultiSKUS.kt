/*
 * Sells and tracks Google Play subscriptions, keeping a subscription flag in Prefs. On
 * construction it loads four product ids from string resources and connects a BillingClient. Once
 * the connection reports OK, it fetches SKU details, which go to the hosting context through
 * PriceInfo, and queries existing subscriptions. Results of launchBillingFlow arrive in
 * onPurchasesUpdated, which acknowledges unacknowledged purchases and marks the flag.
 * checkPurchase() with no arguments folds that flag together with the one-time purchase flag.
 * purchaseProduct can only launch a flow after onSkuDetailsResponse has filled mSkuDetailsList,
 * and endConnection releases the client.
 */
package de.mivelix.notesappnotizen.billing

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.Log

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener

import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.prefs.Prefs

import es.dmoral.toasty.Toasty

/**
 * Construction fails at once unless mContext is non-null and also implements PriceInfo: init
 * dereferences it with !! and casts it.
 */
class BillingHelperSubscriptionSubsPrefMultiSKUS(private val mContext: Context?,
                                                 activity: Activity) : PurchasesUpdatedListener,
    AcknowledgePurchaseResponseListener,
    SkuDetailsResponseListener{
    private var mBillingClient: BillingClient? = null
    /**
     * Filled by initBilling in a fixed order (0 monthly, 1 three-month, 2 yearly, 3 the plain
     * subscribe id). The index checks mSkuList[0] to [3] in the purchase code depend on those four
     * entries being present.
     */
    private val mSkuList = mutableListOf<String>()
    // define a list of skudetails
    private var mSkuDetailsList = mutableListOf<SkuDetails>()
    private var context: Context?
    private var res: Resources

    private val prefs: Prefs
    private var theactivity: Activity

    private var getthePriceInfo: PriceInfo


    private var mLastPurchaseClickTime: Long = 0

    private fun applyUpgrades() {
    }

    /**
     * The fields are set before initBilling runs because it reads res and builds the client from
     * context.
     */
    init {
        context = mContext
        theactivity = activity
        prefs = Prefs(context!!)
        res = context!!.resources
        getthePriceInfo = context as PriceInfo
        initBilling()
    }

    /**
     * Calling this again appends the same four ids a second time and builds and connects a new
     * client.
     */
    fun initBilling() {

        Log.e("NotePadColor", " Init multi subs billing ")

        mSkuList.add(res.getString(R.string.product_id_nb_subscribe_monthly))
        mSkuList.add(res.getString(R.string.product_id_nb_subscribe_threemonth))
        mSkuList.add(res.getString(R.string.product_id_nb_subscribe_yearly))
        mSkuList.add(res.getString(R.string.product_id_subscribe))

        Log.e("NotePadColor", " MKULIST Size is "+mSkuList.size)

        setupBillingClient()
        applyUpgrades()
    }

    private fun setupBillingClient() {

        mBillingClient = BillingClient.newBuilder(context!!).enablePendingPurchases()
            .setListener(this).build()

        // The connection is asynchronous, and product details and purchases are queried only when
        // setup returns OK. A disconnect is just logged, with no reconnect here.
        mBillingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    getAvailableProducts()
                    queryPurchaseList()
                }
            }

            override fun onBillingServiceDisconnected() {
                Log.e("NotePadColor", "onBillingServiceDisconnected" )
            }
        })
    }

    fun queryPurchaseList(){
        mBillingClient?.queryPurchasesAsync(BillingClient.SkuType.SUBS,
            PurchasesResponseListener { billingResult, list -> checkPurchase(billingResult, list) })


    }

    /**
     * Clears the subscription flag first, so it ends up reflecting only this query and an empty
     * list leaves it false. bresult is not inspected. For example, a single PURCHASED,
     * unacknowledged yearly purchase skips the first block. It is then acknowledged in the second
     * block, and applyPurchase sets the flag true.
     */
    fun checkPurchase( bresult: BillingResult, list: List<Purchase>){




        prefs.setSubscriptionPurchase(false)
        if(!list.isEmpty()){




            for(purchase in list){


                if (purchase.isAcknowledged) {

                    for (sku in purchase.skus) {

                        Log.e("NotePadColor", sku)


                        // Same as asking whether mSkuList contains sku, given its four entries.
                        if (sku == mSkuList[0] || sku == mSkuList[1] || sku == mSkuList[2] || sku == mSkuList[3]) {
                            Log.e("NotePadColor", " Product is subscribed")
                            prefs.setSubscriptionPurchase(true)
                        }
                    }
                }

                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    for (sku in purchase.skus) {

                        Log.e("NotePadColor", sku)
                        if (sku == mSkuList[0] || sku == mSkuList[1] || sku == mSkuList[2] || sku == mSkuList[3]) {
                            Log.e("NotePadColor", " Product purchasequery is purchased")
                            if (!purchase.isAcknowledged) {
                                Log.e(
                                    "NotePadColor",
                                    " Product purchasequery is purchased but not acknowledged"
                                )
                                val acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.purchaseToken)
                                        .build()
                                // The acknowledgement result comes back later through
                                // onAcknowledgePurchaseResponse. The flag is set by applyPurchase
                                // right away, without waiting for it.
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

            prefs.getSubscriptionPurchase()
        }
    }


    /**
     * Repeats the acknowledge path of checkPurchase without clearing the flag first, so it can
     * only turn the flag on, never off.
     */
    fun acknowledgeUnacknowledgedPurchases(){
        mBillingClient?.queryPurchasesAsync(BillingClient.SkuType.SUBS,
            PurchasesResponseListener { bresult, list ->
            if(!list.isEmpty()){



                for(purchase in list){


                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        for (sku in purchase.skus) {

                            Log.e("NotePadColor", sku)
                            if (sku == mSkuList[0] || sku == mSkuList[1] || sku == mSkuList[2] || sku == mSkuList[3]) {
                                Log.e("NotePadColor", " Product purchasequery is purchased")
                                if (!purchase.isAcknowledged) {
                                    Log.e(
                                        "NotePadColor",
                                        " Product purchasequery is purchased but not acknowledged"
                                    )
                                    val acknowledgePurchaseParams =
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
     * On OK, a null skuDetails would throw at the !!. The list is stored for purchaseProduct and
     * also passed to the host's PriceInfo.theSKUList.
     */
    override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetails: MutableList<SkuDetails>?) {
        Log.e("NotePadColor", "SKU Details Response called ")
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK){
                mSkuDetailsList = skuDetails!!
                getthePriceInfo.theSKUList(skuDetails)
        }
    }

    /**
     * Skips the query when the client is not ready, leaving mSkuDetailsList empty.
     */
    private fun getAvailableProducts() {

        if (mBillingClient!!.isReady()) {
            val params = SkuDetailsParams.newBuilder()
                .setSkusList(mSkuList).setType(BillingClient.SkuType.SUBS).build()
            mBillingClient!!.querySkuDetailsAsync(params,this);
        }
    }

    /**
     * Each purchase goes to handlePurchase only on OK with a non-null list. A user cancel and
     * every other error show the same problem message.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        Log.e("NotePadColor", " onPurchasesUpdated Called" )

        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK
            && purchases != null) {
            for (purchase in purchases) {
                handlePurchase(purchase)
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            Toasty.error(context!!,res.getString(R.string.sub_purchase_problem),Toasty.LENGTH_LONG).show()
        } else {
            // Handle any other error code
            Toasty.error(context!!,res.getString(R.string.sub_purchase_problem),Toasty.LENGTH_LONG).show()
        }
    }

    /**
     * A PURCHASED purchase is applied whether or not it was already acknowledged. PENDING
     * purchases are only logged and do not set the flag.
     */
    private fun handlePurchase(purchase: Purchase) {

        Log.e("NotePadColor", " Handle purchase called" )

        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED)
        {
            Log.e("NotePadColor", " The subscription purchased " )

            if (!purchase.isAcknowledged()) {
                val acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build()
                mBillingClient!!.acknowledgePurchase(acknowledgePurchaseParams, this);
            }

            applyPurchase(purchase)
        }

        if (purchase.purchaseState == Purchase.PurchaseState.PENDING)
        {
            Log.e("NotePadColor", " The subscription is pending / purchase not compleated" )
        }
    }

    /**
     * Shows the success message only when acknowledgement returns OK. Other response codes produce
     * no message.
     */
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            Toasty.error(context!!,res.getString(R.string.sub_purchase_success),Toasty.LENGTH_LONG).show()
        }

    }

    /**
     * Only ever sets the flag true, when any SKU of the purchase is one of the four known ids.
     */
    private fun applyPurchase(purchase: Purchase){

        for (sku in purchase.skus) {
            Log.e("NotePadColor", sku)
            if (sku == mSkuList[0] || sku == mSkuList[1] || sku == mSkuList[2] || sku == mSkuList[3]) {
                prefs.setSubscriptionPurchase(true)
            }
        }

        prefs.getSubscriptionPurchase()
    }

    /**
     * Goes through acknowledgeUnacknowledgedPurchases, so unlike checkPurchase(bresult, list) it
     * leaves an existing true flag in place.
     */
    fun queryPurchases() {
        acknowledgeUnacknowledgedPurchases()
    }

    fun endConnection() {
        mBillingClient?.endConnection()
    }

    /**
     * sku must equal the sku of a loaded SkuDetails. If the list is empty or nothing matches, no
     * billing flow starts and the caller is not told. The first match launches the flow on the
     * stored activity and stops the loop.
     */
    fun purchaseProduct( sku: String ){

        if(mSkuDetailsList.isNotEmpty()) {

            for (skuDetail in mSkuDetailsList) {
                Log.e("NotePadColor", " SKUDetailsList size is "+mSkuDetailsList.size )
                if (sku == skuDetail.sku) {
                    Log.e("NotePadColor", " SKU found" )
                    val billingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetail)
                        .build()
                    mBillingClient!!.launchBillingFlow(theactivity, billingFlowParams)
                    break
                }
            }

        } else{
            Log.e("NotePadColor", " Purchasebutton skudetails is empty" )

        }
    }

    /**
     * Reads whatever the flags hold now, so it reflects the asynchronous queries only once they
     * have completed. For example, a false subscription flag and a true one-time flag store
     * purchased = true.
     */
    fun checkPurchase(){


            prefs.setPurchased(prefs.getSubscriptionPurchase() || prefs.getOneTimePurchase())

    }


}
