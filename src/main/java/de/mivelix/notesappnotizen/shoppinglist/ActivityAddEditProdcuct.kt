/*
 * Creates a new shopping-cart product or edits an existing one. onCreate opens the database, reads
 * the "cartid" and "startmode" extras, and in "edit" mode loads that row into the title, quantity
 * and price fields. Categories from the database fill a spinner, and its positions line up with
 * spinnerArrayCategories, so getCategoryId and getPositionSpinner convert between a spinner
 * position and a category id. Saving builds a fresh Cart and writes it on an IO coroutine: it
 * updates the row when cartitem was loaded and inserts a new one otherwise. The screen then
 * finishes. The delete menu item appears only in edit mode and asks for confirmation before
 * removing the row.
 */
package de.mivelix.notesappnotizen.shoppinglist

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.speech.RecognizerIntent
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.google.zxing.integration.android.IntentIntegrator

import de.mivelix.notesappnotizen.AlertDialogWindow
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.constentstuff.ConsentFunctionsKotlin
import de.mivelix.notesappnotizen.database.DB
import de.mivelix.notesappnotizen.databinding.ActivityAddeditProductBinding
import de.mivelix.notesappnotizen.model.Cart
import de.mivelix.notesappnotizen.model.CartCats
import de.mivelix.notesappnotizen.prefs.Prefs
import de.mivelix.notesappnotizen.utilskotlin.DayNightTools

import es.dmoral.toasty.Toasty

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ActivityAddEditProdcuct : AppCompatActivity() {
    private lateinit var binding: ActivityAddeditProductBinding
    private lateinit var prefs: Prefs
    /**
     * Holds the row loaded in edit mode and stays null for a new product; the save handler and
     * deleteCartItems both depend on it.
     */
    var cartitem: Cart? = null
    var model: Cart? = null
    var actualcatid = 0
    private var menu: Menu? = null
    private var delete: MenuItem? = null
    /**
     * Only the exact value "edit" turns on loading the row, preselecting its category and showing
     * delete; a missing or different value behaves as adding.
     */
    private var thestartmode: String? = null
    private var photo: ByteArray? = null
    private var bp: Bitmap? = null
    /**
     * Stays -1 when the intent carries no "cartid" extra.
     */
    private var cartid = -1
    /**
     * Kept in the same order as spinnerCategories, so index i in one matches index i in the other.
     */
    private var spinnerArrayCategories: List<CartCats>? = null
    lateinit var spinnerCategories: Array<String?>
    private lateinit var mContext: Context
    lateinit var dayNightTools: DayNightTools
    private lateinit var consentFunctionsKotlin: ConsentFunctionsKotlin
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddeditProductBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mContext = this
        dayNightTools = DayNightTools(mContext)
        consentFunctionsKotlin = ConsentFunctionsKotlin(mContext)
        prefs = Prefs(this)
        try {
            super.onStart()
            // Initialises the database with this activity before any query below; the later
            // queries obtain it through DB.getInstance(null).
            DB.init(this)?.openConnection()
        } catch (err: Exception) {
            err.printStackTrace()
            // A failure only shows an error dialog; onCreate carries on with the rest of its
            // setup.
            AlertDialogWindow.showMessage(
                this, R.string.titleError, R.string.errorUnknown,
                R.drawable.ic_error, err
            )
        }

        // check if cart id parameter passed
        if (intent.hasExtra("cartid")) {
            cartid = intent.extras!!.getInt("cartid")
        }

        // check if cart mode parameter passed
        if (intent.hasExtra("startmode")) {
            thestartmode = intent.extras!!.getString("startmode")
        }
        val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        if (thestartmode == "edit") {
            //--- fill data from existing cartits if mode=edit----
            cartitem = DB.getInstance(null)?.getCartEntrybyID(cartid)!!
            Log.e("NotePadColor", " name is " + cartitem!!.itemtitle)
            if (cartitem != null) {
                binding.contentproduct.producttitlevalue
                    .setText(cartitem!!.itemtitle)
                binding.contentproduct.productquantityvalue
                    .setText(cartitem!!.quantity.toString())
                // The price is formatted with two decimals in the default locale, so 3.5 shows as
                // "3.50", or as "3,50" where the comma is the decimal separator; the save handler
                // turns commas back into dots before parsing.
                binding.contentproduct.productpricevalue
                    .setText(
                        String.format(
                            Locale.getDefault(), "%.2f",
                            cartitem!!.itemprice
                        )
                    )
            }

        } else {
            cartitem = null
        }
        //---- fill categories combo
        spinnerArrayCategories = DB.getInstance(null)?.getAllCartCats()
        // Sized to the category count, so every adapter position has a title slot.
        spinnerCategories = arrayOfNulls(spinnerArrayCategories!!.size)
        val len = spinnerArrayCategories!!.size
        // The length check is needed because a do-while runs its body once even when the list is
        // empty, which would index past the end.
        if (len > 0) {
            var i = 0
            do {
                spinnerCategories[i] =
                    spinnerArrayCategories!![i].categoryTitle
                val catname = spinnerArrayCategories!![i].categoryTitle
                Log.e("NotePadColor", " Catname is $catname")
                i++
            } while (i < len)
        }
        // In day mode, drop-down entry 0 is drawn grey and every other entry black; in night mode
        // the colours from R.layout.spinner_item are left unchanged.
        val adapter: ArrayAdapter<String?> =
            object : ArrayAdapter<String?>(mContext, R.layout.spinner_item, spinnerCategories) {
                override fun getDropDownView(
                    position: Int, convertView: View?,
                    parent: ViewGroup
                ): View {
                    val v = super.getDropDownView(position, convertView, parent)
                    val tv = v as TextView
                    if (dayNightTools.NightModeActive() == false) {
                        if (position == 0) {
                            tv.setTextColor(Color.GRAY)
                        } else {
                            tv.setTextColor(Color.BLACK)
                        }
                    }
                    return v
                }
            }
        adapter.setDropDownViewResource(R.layout.spinner_item)
        binding.contentproduct.catspinner.setAdapter(adapter)
        binding.contentproduct.catspinner
            .setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                // the selected category is read when saving
                override fun onItemSelected(
                    parent: AdapterView<*>?, view: View?,
                    position: Int, id: Long
                ) {
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            })
        // Edit mode selects the row's own category; adding starts at the first entry.
        if (thestartmode == "edit") {
            binding.contentproduct.catspinner.setSelection(getPositionSpinner())
        } else {
            binding.contentproduct.catspinner.setSelection(0)
        }

        //---- save cartitem in DB----
        binding.contentproduct.saveproduct.setOnClickListener { v ->
            if (binding.contentproduct.producttitlevalue.text!!.toString()
                    .length == 0
            ) {
                Toasty.info(
                    mContext,
                    resources.getString(R.string.enter_product_name), Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            var itemqty = 1
            var itemprice = 0.0

            // An empty quantity defaults to 1; otherwise the text is parsed as an integer, e.g.
            // "3" gives 3.
            itemqty = if (binding.contentproduct.productquantityvalue.text!!.toString()
                    .length == 0
            ) 1 else binding.contentproduct.productquantityvalue.text.toString().toInt()
            // An empty price becomes 0.0; a comma is swapped for a dot first, so "2,49" becomes
            // "2.49" and then 2.49.
            itemprice = if (binding.contentproduct.productpricevalue.text!!.toString()
                    .length == 0
            ) 0.0 else binding.contentproduct.productpricevalue
                .text.toString().replace(",", ".").toDouble()

            // Copying cartitem's itemid makes the update target the same row. totalprice is
            // written as 0.0 on both paths.
            if (cartitem != null) {

                val cart = Cart()
                cart.itemid = cartitem!!.itemid
                cart.itemtitle = binding.contentproduct.producttitlevalue.text.toString()
                cart.quantity = itemqty
                cart.itemprice = itemprice
                cart.totalprice = 0.0
                // The category is read on the main thread from the current spinner selection,
                // before the coroutine starts.
                cart.catid = getCategoryId()

                // The update runs on IO with no hand-back to the main thread; the finish() below
                // does not wait for it.
                CoroutineScope(Dispatchers.IO).launch {
                    updateCartItem(cart, this@ActivityAddEditProdcuct)

                }
            } else {
                val cart = Cart()
                cart.itemtitle = binding.contentproduct.producttitlevalue.text.toString()
                cart.quantity = itemqty
                cart.itemprice = itemprice
                cart.totalprice = 0.0
                cart.catid = getCategoryId()

                CoroutineScope(Dispatchers.IO).launch {
                    try {

                        DB.getInstance(null)?.addCartItem(cart)
                        // After the insert, refreshCartView runs on the main thread and calls
                        // finish().
                        withContext(Dispatchers.Main) {
                            refreshCartView()

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()

                    }
                }
            }
            // The toast appears right after the coroutine is launched, before the database write
            // has completed.
            Toasty.info(
                this, resources.getString(R.string.product_added),
                Toast.LENGTH_SHORT
            ).show()
            // The demo counter is lowered only for users who have not purchased and are not being
            // served ads. It is lowered only while above zero, so it cannot go negative.
            if (prefs.isPurchased()) {

            } else {
                //this is for free user
                if (consentFunctionsKotlin.AdsAreServing()) {

                } else {
                    //this is for demo page
                    if (prefs.getDemoAppCount() > 0) {
                        prefs.setDemoAppCount(prefs.getDemoAppCount() - 1)
                    }
                }
            }

            finish()
        }


    }

    /**
     * Maps the selected spinner position to its category id; for example, position 2 gives
     * spinnerArrayCategories[2].id.
     */
    fun getCategoryId(): Int {
        return spinnerArrayCategories!![binding.contentproduct
            .catspinner.selectedItemPosition].id
    }

    /**
     * Searches linearly for the category whose id equals cartitem's catid. If none matches, or
     * cartitem is null, it returns 0, the first entry.
     */
    fun getPositionSpinner(): Int {
        var position = 0

        for (i in 0..spinnerArrayCategories!!.size - 1) {
            if (spinnerArrayCategories!![i].id == cartitem?.catid) {
                position = i
                break
            }
        }

        return position
    }

    // Writes the edited product, with the market chosen in the spinner, over its row.
    private fun updateCartItem(cart: Cart, activity: ActivityAddEditProdcuct) {
        DB.init(activity)?.updateCartItembyId(cart, cart.itemid)
    }

    // Back to the shopping list, which reloads its products when it resumes.
    private fun refreshCartView() = finish()

    // Deletes the product this screen edits.
    private fun deleteCartItems(activity: ActivityAddEditProdcuct) {
        // Deletes by cartitem's itemid. This is reached only through the delete item, which is
        // visible only in edit mode, where cartitem was loaded.
        DB.init(activity)?.deleteCartItemById(activity.cartitem!!.itemid)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menu = menu
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_edit_cart, menu)
        delete = menu.findItem(R.id.action_delete)
        // The delete item is shown only when editing an existing product.
        if (thestartmode == "edit") {
            delete?.setVisible(true)
        } else {
            delete?.setVisible(false)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar's up arrow closes the screen without saving.
        if (id == android.R.id.home) {
            finish()
            return true
        }
        if (id == R.id.action_delete) {
            showDeleteDialog()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }


    private fun showDeleteDialog() {
        // The dialog cannot be dismissed by tapping outside it. "Yes" launches the delete on IO
        // and the finally block finishes the screen without waiting for it; "No" just cancels the
        // dialog.
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.delete_product_title))
            .setMessage(getString(R.string.delete_product_summary))
            .setIcon(R.drawable.alert_icon).setCancelable(false)
        builder.setPositiveButton(R.string.yes, DialogInterface.OnClickListener { dialog, id ->
            try {
                CoroutineScope(Dispatchers.IO).launch {
                    deleteCartItems(this@ActivityAddEditProdcuct)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                finish()
            }

        })
        builder.setNegativeButton(
            resources.getString(R.string.no),
            DialogInterface.OnClickListener { dialog, id -> dialog.cancel() })
        val alertDialog = builder.create()
        alertDialog.show()
    }


    // Display an speech recognizer to start speech recognition.
    private fun displaySpeechRecognizer() {
        try {
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            startActivityForResult(intent, SPEECH_REQUEST_CODE)
        } catch (e: ActivityNotFoundException) {
          Toasty.error(this,
                "Google Voice to Text is not installed", Toast.LENGTH_LONG).show();
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Once the camera permission request returns with its first result granted, a barcode scan
        // is started through IntentIntegrator.
        if (requestCode == PERMISSION_CAMERA) {
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                IntentIntegrator(this).initiateScan()
            }
        }
    }

    /**
     * Returns false at the first permission that is not granted. Below API 23, or when context is
     * null, it returns true without checking, because runtime permissions only exist from that
     * level on. An empty list also returns true.
     */
    fun hasPermissions(context: Context?, vararg permissions: String?): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            for (permission in permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission!!)
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Request codes matched in the permission and activity result callbacks.
     */
    companion object {
        private const val AUTHORITY =
            "de.mivelix.notesappnotizen.fileprovider"
        private const val PERMISSION_CAMERA = 115
        private const val SPEECH_REQUEST_CODE = 80
    }
}
