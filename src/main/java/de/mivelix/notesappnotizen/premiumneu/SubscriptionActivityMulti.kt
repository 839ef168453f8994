/*
 * Shows a subscription screen with monthly, three-month and yearly buttons, labels each with its
 * store price and starts a purchase for the matching product id. The activity implements PriceInfo
 * and passes itself to BillingHelperSubscriptionSubsPrefMultiSKUS, and its theSKUList callback
 * rewrites the button labels from the SkuDetails it receives. Purchase state lives in Prefs:
 * checkPurchase derives isPurchased from the subscription and one-time flags, and the click
 * handlers read it to decide between buying and showing a toast. The helper is rebuilt in onResume
 * and its connection is ended when the user leaves by the home or back button.
 */
package de.mivelix.notesappnotizen.premiumneu

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.SkuDetails
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.billing.BillingHelperSubscriptionSubsPref
import de.mivelix.notesappnotizen.billing.BillingHelperSubscriptionSubsPrefMultiSKUS
import de.mivelix.notesappnotizen.billing.PriceInfo
import de.mivelix.notesappnotizen.databinding.ActivityPremiumSubscriptionMultiNeuBinding
import de.mivelix.notesappnotizen.prefs.Prefs
import es.dmoral.toasty.Toasty

class SubscriptionActivityMulti : AppCompatActivity(), PriceInfo {

    private lateinit var mContext: Context
    private lateinit var binding: ActivityPremiumSubscriptionMultiNeuBinding
    private lateinit var prefs: Prefs
    private var billingHelperSubscriptionSubsPref: BillingHelperSubscriptionSubsPref? = null
    /**
     * Holds the helper that starts purchases; onResume replaces it, so the click handlers and
     * endConnection always act on the most recently created instance.
     */
    private var billingHelperSubscriptionSubsPrefMultiSKUS: BillingHelperSubscriptionSubsPrefMultiSKUS? = null

    private var preferences: SharedPreferences? = null
    private var priceInfo: PriceInfo? = null
    private var menu: Menu? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPremiumSubscriptionMultiNeuBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Log.e("NotePadColor", " Activity multisubs started")
        mContext = this
        prefs = Prefs(mContext)

        priceInfo = this
        billingHelperSubscriptionSubsPrefMultiSKUS =
            BillingHelperSubscriptionSubsPrefMultiSKUS(mContext, this)


        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        binding.apply {

            premiumbuttonmonthly.setOnClickListener {

                // isPurchased is only as fresh as the last checkPurchase run, which happens in
                // onResume before the user can tap, so an existing subscription or one-time
                // purchase blocks a new purchase here.
                if (!prefs.isPurchased) {
                    billingHelperSubscriptionSubsPrefMultiSKUS
                        ?.purchaseProduct(resources.getString(R.string.product_id_nb_subscribe_monthly))
                } else {
                    //Purchase is done
                    Toasty.info(
                        mContext,
                        getString(R.string.premium_already_bought),
                        Toasty.LENGTH_LONG
                    )
                        .show()
                }
            }
            premiumbuttonthreemonths.setOnClickListener {

                if (!prefs.isPurchased) {
                    billingHelperSubscriptionSubsPrefMultiSKUS
                        ?.purchaseProduct(resources.getString(R.string.product_id_nb_subscribe_threemonth))
                } else {
                    //Purchase is done
                    Toasty.info(
                        mContext,
                        getString(R.string.premium_already_bought),
                        Toasty.LENGTH_LONG
                    )
                        .show()
                }
            }

            premiumbuttonyearly.setOnClickListener {

                if (!prefs.isPurchased) {
                    billingHelperSubscriptionSubsPrefMultiSKUS
                        ?.purchaseProduct(resources.getString(R.string.product_id_nb_subscribe_yearly))
                } else {
                    //Purchase is done
                    Toasty.info(
                        mContext,
                        getString(R.string.premium_already_bought),
                        Toasty.LENGTH_LONG
                    )
                        .show()
                }
            }
        }


    }

    /**
     * Only logs; receiving a single SKU and price does not change the screen.
     */
    override fun ThePurchaseInfo(SKU: String?, price: String?) {
        Log.e("NotePadColor", " The PurchaseInfo is called ")

    }

    /**
     * Sets button labels from the product details list; a null or empty list changes no label and
     * only logs.
     */
    override fun theSKUList(SKUList: MutableList<SkuDetails>?) {
        Log.e("NotePadColor", " theSKUList called")
        if (SKUList == null || SKUList.isEmpty()) {
            Log.e("NotePadColor", " theSKUList is empty or null")
        }
        if (SKUList != null && !SKUList.isEmpty()) {
            Log.e("NotePadColor", " theSKUList is not null and size is " + SKUList.size)
            for (i in 0 until SKUList.size) {
                Log.e("NotePadColor", " S is ${i}")
                Log.e("NotePadColor", "When SKU called  and SKU is " + SKUList[i].sku)
                // A when with no else branch, so a SKU matching none of the three product id
                // strings is skipped. For example, a list holding only the monthly and yearly SKUs
                // relabels those two buttons and leaves the three-month button with its layout
                // text.
                when {
                    SKUList[i].sku == resources.getString(R.string.product_id_nb_subscribe_monthly) -> {
                        Log.e("NotePadColor", " The price monthly is " + SKUList[i].price)
                        // The label is the localized plan name, one space, then the price string
                        // exactly as SkuDetails reports it, so the currency formatting comes from
                        // the store.
                        binding.premiumbuttonmonthly.text =
                            resources.getString(R.string.subscription_multi_monthly) + " " + SKUList[i].price
                    }
                    SKUList[i].sku == resources.getString(R.string.product_id_nb_subscribe_threemonth) -> {
                        Log.e("NotePadColor", " The price threemonth is " + SKUList[i].price)
                        binding.premiumbuttonthreemonths.text =
                            resources.getString(R.string.subscription_multi_threemonth) + " " + SKUList[i].price
                    }
                    SKUList[i].sku == resources.getString(R.string.product_id_nb_subscribe_yearly) -> {
                        Log.e("NotePadColor", " The price yearly is " + SKUList[i].price)
                        binding.premiumbuttonyearly.text =
                            resources.getString(R.string.subscription_multi_yearly) + " " + SKUList[i].price
                    }
                }
            }
        } else {
            Log.e("NotePadColor", " SKU Detailist is emptry")
        }
    }


    /**
     * Runs after onCreate and on every return to the screen, so a fresh helper is built each time
     * and the purchase flag is recomputed.
     */
    override fun onResume() {
        super.onResume()
        billingHelperSubscriptionSubsPrefMultiSKUS =
            BillingHelperSubscriptionSubsPrefMultiSKUS(mContext, this)
        checkPurchase()
    }

    companion object{



    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuInflater = menuInflater
        menuInflater.inflate(R.menu.menu_premium_subs, menu)
        this.menu = menu
        return true
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The home arrow ends the billing connection before finishing, because this path does not
        // go through onBackPressed.
        if (item.itemId == android.R.id.home) {
            Log.e("NotePadColor", " home button called")
            billingHelperSubscriptionSubsPrefMultiSKUS?.endConnection()
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * super.onBackPressed finishes the activity first; checkPurchase and endConnection still run
     * afterwards in the same call.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        checkPurchase()
        Log.e("NotePadColor", " OnBackPressed called")
        billingHelperSubscriptionSubsPrefMultiSKUS?.endConnection()

    }

    /**
     * isPurchased is true when either stored flag is true: subscription true with one-time false
     * gives true, and only both false gives false. It overwrites any earlier isPurchased value, so
     * those two flags are the only source of truth.
     */
    fun checkPurchase() {

        if (prefs.subscriptionPurchase || prefs.oneTimePurchase) {
            prefs.isPurchased = true
        } else {
            prefs.isPurchased = false
        }

    }
}
