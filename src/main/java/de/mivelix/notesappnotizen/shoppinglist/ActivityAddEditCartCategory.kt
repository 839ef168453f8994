/*
 * Lets the user create, edit or delete a shopping category, which has a title and an optional
 * picture. onCreate loads the record into model when the startmode extra is "edit" and leaves
 * model null otherwise. The save button updates the record when model is set and inserts a new one
 * when it is not. A picture picked from the menu comes back through onActivityResult, which keeps
 * its path in selectedImagePath for the next save.
 */
package de.mivelix.notesappnotizen.shoppinglist

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import de.mivelix.notesappnotizen.AlertDialogWindow
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.database.DB
import de.mivelix.notesappnotizen.databinding.ActivityAddeditShoppingcatBinding
import de.mivelix.notesappnotizen.imagetools.PictureTools
import de.mivelix.notesappnotizen.model.CartCats
import de.mivelix.notesappnotizen.prefs.Prefs
import es.dmoral.toasty.Toasty
import java.io.File

class ActivityAddEditCartCategory : AppCompatActivity() {

    private var binding: ActivityAddeditShoppingcatBinding? = null

    private var value = 0

    var t = 0

    var cartCats: List<CartCats>? = null

    /**
     * Holds the record being edited and is null in create mode; the save branch and the delete
     * action both depend on it.
     */
    var model: CartCats? = null

    private var callresult = false

    /**
     * Only the value "edit" changes behaviour, both in onCreate and in whether the delete item is
     * shown.
     */
    private var thestartmode: String? = null
    private var uriTakePic: Uri? = null
    private lateinit var mContext: Context

    private lateinit var markettitle: EditText
    private lateinit var noteimage: ImageView


    private var titlerecipe: String? = null
    /**
     * Set from the cartcatid extra, or -1 when the intent has none.
     */
    private var cartcatid : Int = 0
    private var ismetric: Boolean = false


    private lateinit var delete: MenuItem
    private var mProgressDialog: android.app.ProgressDialog? = null

    private var imageexists: Boolean = false
    /**
     * Path of the category's picture file, taken from the record or from a newly picked image, and
     * null when there is none.
     */
    private var selectedImagePath: String? = null
    private var activity_profile: RelativeLayout? = null


    private var bmi_result = 0.0

    private var profilid: Int = 0

    private var lastID = 0

    private var prefs: Prefs? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAddeditShoppingcatBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        mContext = this
        prefs = Prefs(mContext)

        try {
            super.onStart()
            // A failure while opening the database is shown in an error dialog, and onCreate
            // carries on.
            val db = DB.init(this)
            db?.openConnection()

        } catch (e: Exception) {
            e.printStackTrace()
            AlertDialogWindow.showMessage(
                    mContext, R.string.titleError,
                    R.string.errorUnknown, R.drawable.ic_error, e
            )
        }


        // hasExtra guards each lookup, so extras!! is reached only when the intent carries extras.
        cartcatid = if (intent.hasExtra("cartcatid")) {
            val extras = getIntent().extras
            extras!!.getInt("cartcatid")
        } else -1

        if (intent.hasExtra("startmode")) {
            val extras = getIntent().extras
            thestartmode = extras!!.getString("startmode")
        }

        if (intent.hasExtra("comesfromprofileadapter")) {
            callresult = false
        } else callresult = true



        markettitle = findViewById(R.id.markettitle)

        noteimage = findViewById(R.id.noteimage)
        activity_profile = findViewById(R.id.activity_profile)

        val tb = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(tb)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)


        if (thestartmode == "edit") {

            model = DB.getInstance(null)?.getCartCatByID(cartcatid)
            Log.e("NotePadColor", " Title is " + model!!.categoryTitle)


            if (model != null) {

                markettitle.setText(model!!.categoryTitle)


                // An empty categoryPicture means no image, so noteimage keeps its layout default.
                if (model!!.categoryPicture.isNotEmpty()) { //have Image

                    selectedImagePath = model!!.categoryPicture

                    //Build Glide Request builder
                    val builder = Glide.with(this)
                            .load(File(selectedImagePath)) //this needs a valid path of the image.
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                    builder.into(noteimage)
                }
            }
        } else {
            model = null
            selectedImagePath = null

        }




        binding!!.saveBtn.setOnClickListener {
            titlerecipe = markettitle.text.toString()



            // An empty title stops every save first; after that, model decides between update and
            // insert.
            when {
                markettitle.text.toString().isEmpty() -> {
                    Toasty.info(
                        mContext,
                        resources.getString(R.string.market_title),
                        Toasty.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }

                model != null -> {

                    if (markettitle.text.toString().isEmpty()) {
                        Toasty.info(
                            mContext,
                            resources.getString(R.string.market_title),
                            Toasty.LENGTH_SHORT
                        ).show()
                        return@setOnClickListener
                    } else {


                            // The fresh CartCats carries the existing id, so updateCartCat targets
                            // the same row; a null or empty path is stored as an empty string,
                            // which onCreate reads as no image.
                            val cats = CartCats()
                            cats.id = model!!.id
                            cats.categoryTitle = markettitle.text.toString()
                            if (selectedImagePath != null) {
                                if (selectedImagePath!!.isNotEmpty()) {
                                    cats.categoryPicture = selectedImagePath!!
                                    Log.e("NotePadColor", "saving image")
                                } else {
                                    cats.categoryPicture = ""
                                }
                            } else {
                                cats.categoryPicture = ""
                            }

                            // AsyncTask.execute runs the write on a background thread and returns
                            // at once, so finish() does not wait for it.
                            AsyncTask.execute { DB.getInstance(null)?.updateCartCat(cats) }

                            Log.e("NotePadColor", " CartCat updated")

                            finish()
                        }
                }
                else -> {

                    if (markettitle.text.toString().isNotEmpty()) {
                        val cats = CartCats()
                        cats.categoryTitle = markettitle.text.toString()
                        // As in the update branch, no chosen picture is stored as an empty string.
                        cats.categoryPicture = selectedImagePath ?: ""

                        AsyncTask.execute { DB.getInstance(null)?.addCartCat(cats) }

                    } else {
                        Toasty.info(
                            mContext,
                            resources.getString(R.string.market_title),
                            Toasty.LENGTH_SHORT
                        ).show()
                        return@setOnClickListener
                    }
                }
            }
            Toasty.info(
                mContext,
                resources.getString(R.string.market_saved),
                Toasty.LENGTH_SHORT
            ).show()
            finish()
        }

    }


    /**
     * Accepts a comma as the decimal separator, so "3,5" gives 3.5; text that cannot be parsed,
     * including an empty field, gives 0.0.
     */
    private fun getTextAsDouble(editText: EditText): Double {
        val doubleStr = editText.text.toString().replace(',', '.')
        var result = 0.0
        try {
            result = doubleStr.toDouble()
        } catch (e: NumberFormatException) {
            // this happens if user delete the entire number and then tryies to save it. as the field will be empty it cannot convert it to an double
        }
        return result
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_cartcats, menu)
        delete = menu.findItem(R.id.action_delete)

        // Delete is offered only in edit mode, the only mode with a stored record to remove.
        val status = thestartmode == "edit"
        if (!status) delete.isVisible = false else delete.isVisible = true

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            R.id.action_addfoto -> {
                // Asks for any openable image; the result arrives in onActivityResult under
                // PICTURE_CHOOSE_GALLERY.
                val intent = Intent(Intent.ACTION_VIEW)
                intent.type = "image/*"
                intent.action = Intent.ACTION_GET_CONTENT
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.flags = (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
                startActivityForResult(intent, PICTURE_CHOOSE_GALLERY)
                return true
            }
            // The record with id 1 is never deleted here; any other record goes through
            // showDeleteDialog, which checks for items first.
            R.id.action_delete -> {

                //kann nur erstelle cartcategorien löschen wenn keine cartitems drin sind

                if (model!!.id == 1) {
                    Toasty.info(
                        mContext,
                        resources.getString(R.string.standart_market_no_delete),
                        Toasty.LENGTH_SHORT
                    ).show()
                } else showDeleteDialog()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picked picture is copied into the app's picture folder, whose file the market keeps.
        val uri = data?.data
        // Only a successful gallery pick with a returned URI is handled; a cancelled pick leaves
        // selectedImagePath unchanged.
        if (requestCode == PICTURE_CHOOSE_GALLERY && resultCode == RESULT_OK && uri != null) {
            // If the stream cannot be opened or does not decode to a bitmap, the method returns
            // and nothing changes.
            val bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return
            // The new path stays in memory only until the save button writes it into the record.
            selectedImagePath = PictureTools.saveImage(bitmap, mContext)
            Glide.with(this).load(File(selectedImagePath!!)).into(noteimage)
        }
    }


    private fun showDeleteDialog() {
        val builder = AlertDialog.Builder(mContext)

        builder.setTitle(R.string.delete_marktet_title).setMessage(R.string.delete_market_summary)
                .setIcon(R.drawable.alert_icon)
                .setCancelable(false)

        // The item count is read before deciding: only a count of exactly 0 deletes, and a null
        // count, when there is no database instance, gets the same error toast as a category with
        // items.
        builder.setPositiveButton(R.string.yes) { di, i ->

            val cartitems: Int? = DB.getInstance(null)?.getCartItemsCountByCartid(model!!.id)

            if (cartitems == 0) {

                try {
                    AsyncTask.execute {
                        DB.getInstance(null)?.deleteCartCat(model!!.id)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // finish() runs as soon as the delete is scheduled, not after it completes.
                    finish()
                }

            } else {
                Toasty.error(
                    mContext,
                    resources.getString(R.string.products_in_cat),
                    Toasty.LENGTH_LONG
                ).show()
            }
        }

        builder.setNegativeButton(resources.getString(R.string.no)) { di, i -> di.cancel() }
        val alertDialog = builder.create()
        alertDialog.show()
    }




    companion object {
        private const val PERMISSION_REQUEST_PHOTO = 5
        private const val PERMISSION_REQUEST_CAMERA = 3
        private const val PICTURE_CHOOSE_CAMERA = 76

        const val PICTURE_CHOOSE_GALLERY = 75

        const val PERMISSION_CAMERAINTERNALDIR = 570


        private const val AUTHORITY = "de.mivelix.notesappnotizen.fileprovider"



        /**
         * Builds the name from the current time in milliseconds, e.g. 12345 gives
         * "Foldernotes_12345_.jpg"; two calls in the same millisecond return the same name.
         */
        fun getUniqueFileName(): String {
            return "Foldernotes_" + System.currentTimeMillis().toString() + "_.jpg"
        }
    }
}
