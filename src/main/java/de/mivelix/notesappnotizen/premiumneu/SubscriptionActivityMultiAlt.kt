/*
 * Subscription purchase screen offering monthly, three-month and yearly plans. Each plan button
 * checks the stored isPurchased flag: if it is false, the button starts a purchase through the
 * multi-SKU billing helper; if it is true, it shows an info toast. The activity passes itself to
 * that helper's constructor. As a PriceInfo, it fills the matching price label in ThePurchaseInfo
 * by comparing the SKU with the three product ids from resources. onResume recomputes isPurchased
 * from the one-time and subscription flags, so the button checks use the state as of the last
 * resume.
 */
package de.mivelix.notesappnotizen.premiumneu

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.SkuDetails
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.billing.BillingHelperSubscriptionSubsPref
import de.mivelix.notesappnotizen.billing.BillingHelperSubscriptionSubsPrefMultiSKUS
import de.mivelix.notesappnotizen.billing.PriceInfo
import de.mivelix.notesappnotizen.databinding.ActivityPremiumSubscriptionMultiBinding
import de.mivelix.notesappnotizen.prefs.Prefs
import es.dmoral.toasty.Toasty

class SubscriptionActivityMultiAlt : AppCompatActivity(), PriceInfo {

private lateinit var preferences : SharedPreferences
private lateinit var prefs : Prefs
private lateinit var billingHelperSubscriptionSubsPref : BillingHelperSubscriptionSubsPref
private lateinit var billingHelperSubscriptionSubsPrefMultiSKUS: BillingHelperSubscriptionSubsPrefMultiSKUS

    private lateinit var mContext: Context

   private lateinit var priceInfo: PriceInfo
    private lateinit var binding: ActivityPremiumSubscriptionMultiBinding

    companion object {

    }

    /**
     * Holds the menu passed to onCreateOptionsMenu; it stays null until the framework calls that
     * method.
     */
    private var menu: Menu? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPremiumSubscriptionMultiBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must be set before Prefs and the billing helper are created below, because both receive
        // this context.
        mContext = this
        prefs = Prefs(mContext)
        priceInfo = this
        setSupportActionBar(binding.toolbar)
        val actionBar = supportActionBar
        // The non-null assertion holds because setSupportActionBar was just called; the up arrow
        // it enables is handled in onOptionsItemSelected.
        actionBar!!.setDisplayHomeAsUpEnabled(true)

        // Must be assigned before any click handler below runs, since every handler calls
        // purchaseProduct on it.
        billingHelperSubscriptionSubsPrefMultiSKUS = BillingHelperSubscriptionSubsPrefMultiSKUS(mContext, this)

        // The three handlers differ only in the product id string resource they pass to
        // purchaseProduct.
        binding.premiumbuttonmonthly.setOnClickListener {
            // User choses to buy
            if (!prefs.isPurchased) {
                // Reached only while isPurchased is false, as last computed in onResume; the
                // resource string is passed unchanged as the SKU.
                val SKU1 = resources.getString(R.string.product_id_nb_subscribe_monthly)
                billingHelperSubscriptionSubsPrefMultiSKUS.purchaseProduct(SKU1)
            } else {
                Toasty.info( mContext,getString(R.string.premium_already_bought), Toast.LENGTH_LONG).show()
            }

        }

        binding.premiumbuttonthreemonths.setOnClickListener {
            // User choses to buy
            if (!prefs.isPurchased) {
                val SKU1 = resources.getString(R.string.product_id_nb_subscribe_threemonth)
                billingHelperSubscriptionSubsPrefMultiSKUS.purchaseProduct(SKU1)
            } else {
                Toasty.info( mContext,getString(R.string.premium_already_bought), Toast.LENGTH_LONG).show()
            }

        }


        binding.premiumbuttonyearly.setOnClickListener {
            // User choses to buy
            if (!prefs.isPurchased) {
                val SKU1 = resources.getString(R.string.product_id_nb_subscribe_yearly)
                billingHelperSubscriptionSubsPrefMultiSKUS.purchaseProduct(SKU1)
            } else {
                Toasty.info( mContext,getString(R.string.premium_already_bought), Toast.LENGTH_LONG).show()
            }
        }


    }

    /**
     * Required by PriceInfo; the body does nothing with the list, so within this class the price
     * labels are set only by ThePurchaseInfo.
     */
    override fun theSKUList (skulist : MutableList<SkuDetails>?) {


    }

    // This is for item price info
    override fun ThePurchaseInfo(sku: String?, price: String?) {
        // The ids are read on every call and compared by string equality. A null or unknown sku
        // matches no branch and leaves every label unchanged. For example, if sku equals the
        // yearly id and price is "9,99", priceyearly shows " 9,99 ".
        val premSKU = resources.getString(R.string.product_id_nb_subscribe_monthly)
        val premSKU3 = resources.getString(R.string.product_id_nb_subscribe_threemonth)
        val premFull = resources.getString(R.string.product_id_nb_subscribe_yearly)

        if (sku == premSKU) {
            binding.pricemonthly.text = " " + price + " "
        } else if (sku == premSKU3) {
            binding.pricethreemonth.text = " " + price + " "
        } else if (sku == premFull) {
            binding.priceyearly.text = " " + price + " "
        }
    }


    override fun onResume() {
        super.onResume()

        // If either flag is true, the result is true; only when both are false does it become
        // false. This runs on every resume, including the return from a purchase flow, and
        // overwrites any value stored earlier.
        if (prefs.oneTimePurchase || prefs.subscriptionPurchase) {
            prefs.isPurchased = true
        } else {
            prefs.isPurchased = false
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_premium_subs, menu)
        // The qualified this is needed because the parameter named menu shadows the field.
        this@SubscriptionActivityMultiAlt.menu = menu

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        val id = item.itemId

        // This is the up arrow enabled in onCreate; the activity simply finishes rather than
        // navigating to a parent.
        if (id == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }



}
