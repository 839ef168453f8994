/*
 * Provides the screen that creates a new notes category or edits an existing one, with a title, a
 * colour index and an optional picture file. onCreate reads the "notescatid" and "startmode"
 * extras. In "edit" mode it loads the category into model and fills the views; otherwise model
 * stays null. That null check later decides whether saving updates or inserts. A colour picked in
 * DialogColors comes back through onSetColor into catcolor, and a gallery pick comes back through
 * onActivityResult into selectedImagePath. Saving and deleting hand the database work to AsyncTask
 * and close the screen without waiting.
 */
package de.mivelix.notesappnotizen.notescats

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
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
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import de.mivelix.notesappnotizen.AlertDialogWindow
import de.mivelix.notesappnotizen.DialogColors
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.configs.Colors
import de.mivelix.notesappnotizen.configs.ConstantsArrays
import de.mivelix.notesappnotizen.database.DB
import de.mivelix.notesappnotizen.databinding.ActivityAddeditNotescatBinding
import de.mivelix.notesappnotizen.imagetools.PictureTools
import de.mivelix.notesappnotizen.model.NotesCats
import de.mivelix.notesappnotizen.prefs.Prefs

import es.dmoral.toasty.Toasty

import java.io.File

/**
 * Implements the DialogColors listener so the colour dialog can report the picked position back
 * through onSetColor.
 */
class ActivityAddEditNotesCategory : AppCompatActivity(), DialogColors.OnDialogColorsResultListener {

    private lateinit var prefs: Prefs

    private lateinit var mContext: Context
    private lateinit var binding: ActivityAddeditNotescatBinding

    private var value = 0

    private var ismetric = false

    var t = 0

    private var bmi_result = 0.0

    private var lastID = 0

    private var titlerecipe: String? = null

    /**
     * Holds the id from the "notescatid" extra, or -1 when the intent has none.
     */
    private var notesCatId = 0

    /**
     * Only the exact value "edit" switches the screen to edit mode; any other value, or no extra,
     * means a new category.
     */
    private var thestartmode: String? = null
    private var activity_profile: RelativeLayout? = null
    /**
     * Absolute path of the category picture; null and empty are both saved as an empty
     * categoryPicture.
     */
    private var selectedImagePath: String? = null
    private lateinit var noteimage: ImageView
    private lateinit var markettitle: EditText

    /**
     * Non-null only in edit mode, and the save handler uses this to pick update over insert.
     */
    var model: NotesCats? = null

    var cartCats: List<NotesCats>? = null

    private var profilid = 0

    private var imageexists = false

    private lateinit var delete: MenuItem

    private var mProgressDialog: ProgressDialog? = null

    private var callresult = false

    private var uriTakePic: Uri? = null

    /**
     * This is a position in Colors.arrayColors, not a colour value, and it is stored as its
     * decimal string in NotesCats.catcolor.
     */
    var catcolor = 0

    companion object {

        private const val PERMISSION_REQUEST_PHOTO = 5
        const val PICTURE_CHOOSE_GALLERY = 75
        private const val PICTURE_CHOOSE_CAMERA = 76
        private const val PERMISSION_REQUEST_CAMERA = 3

        const val PERMISSION_CAMERAINTERNALDIR = 570
        /**
         * The name is built from the current milliseconds, e.g. 12345 gives
         * "Foldernotes_12345_.jpg", so two calls in the same millisecond return the same name.
         */
        fun getUniqueFileName(): String {
            return "Foldernotes_" + System.currentTimeMillis().toString() + "_" +".jpg"
        }
        private const val AUTHORITY = "de.mivelix.notesappnotizen.fileprovider"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddeditNotescatBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mContext = this
        prefs = Prefs(mContext)
        try {
            super.onStart()
            // The database is initialised and opened before the DB.getInstance(null) calls below;
            // a failure is shown in an error dialog and the screen still carries on.
            val db = DB.init(this)
            db?.openConnection()
        } catch (e: Exception) {
            e.printStackTrace()
            AlertDialogWindow.showMessage(
                mContext,
                R.string.titleError,
                R.string.errorUnknown,
                R.drawable.ic_error,
                e
            )
        }

        if (intent.hasExtra("notescatid")) {
            val b = intent.extras
            notesCatId = b!!.getInt("notescatid")
        } else {
            notesCatId = -1
        }
        if (intent.hasExtra("startmode")) {
            val b = intent.extras
            thestartmode = b!!.getString("startmode")
        }
        // True unless the caller added the "comesfromprofileadapter" extra, whatever its value.
        callresult = !intent.hasExtra("comesfromprofileadapter")

        markettitle = findViewById(R.id.markettitle)

        noteimage = findViewById(R.id.noteimage)

        activity_profile = findViewById(R.id.activity_profile)


        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        if (thestartmode == "edit") {

            model = DB.getInstance(null)?.getNotesCatByID(notesCatId)

            // An empty stored colour falls back to index 0; otherwise the string is parsed, e.g.
            // "3" gives index 3 and the background uses Colors.arrayColors[3].
            if (model!!.catcolor.isEmpty()) {
                catcolor = 0
            }
            else {
                catcolor = model!!.catcolor.toInt()
            }
            binding.colorlayout.setBackgroundColor(ContextCompat.getColor(mContext, Colors.arrayColors[catcolor]))

            Log.e("NotePadColor", " Title is " + model!!.categoryTitle)

            if (model != null) {
                markettitle.setText(model!!.categoryTitle)

                if (model!!.categoryPicture.isNotEmpty()) {
                    selectedImagePath = model!!.categoryPicture
                    // Both Glide caches are skipped, so the picture is read from the file itself
                    // rather than from an earlier cached copy.
                    Glide.with(this)
                        .load(File(selectedImagePath!!))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(noteimage)
                }
            }
        } else {
            model = null
            selectedImagePath = null
        }

        binding.choosecolor.setOnClickListener { changeColor() }

        // The title is read from the view at click time, so an untouched colour or picture keeps
        // the values loaded in onCreate.
        binding.saveBtn.setOnClickListener {
            titlerecipe = markettitle.text.toString()

            // An empty title shows a hint and keeps the screen open, with nothing written.
            if (markettitle.text.toString().isEmpty()) {
                Toasty.info(
                    mContext, resources.getString(R.string.add_category_title),
                    Toast.LENGTH_SHORT
                ).show()

                return@setOnClickListener
            }

            if (model != null) {

                if (markettitle.text.toString().isEmpty()) {
                    Toasty.info(
                        mContext, resources.getString(R.string.market_title),
                        Toast.LENGTH_SHORT
                    ).show()

                    return@setOnClickListener
                }

                // A fresh object is filled: only the id comes from model, and title, colour and
                // picture come from the current screen state.
                val cats = NotesCats()
                cats.id = model!!.id
                cats.categoryTitle = markettitle.text.toString()

                cats.catcolor = catcolor.toString()

                // Both a null and an empty path end up as "", so a category without a picture
                // always has an empty string here.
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

                // The update runs on AsyncTask's background executor and the screen closes without
                // waiting for it to finish.
                AsyncTask.execute { DB.getInstance(null)?.updateNotesCat(cats) }

                Log.e("NotePadColor", " NotesCat updated")
                finish()
            } else {

                if (markettitle.text.toString().isEmpty()) {
                    Toasty.info(
                        mContext, resources.getString(R.string.market_title),
                        Toast.LENGTH_SHORT
                    ).show()

                    return@setOnClickListener
                }

                // A new category gets a title, a colour and the picked picture, if any. No id is
                // set here.
                val cats = NotesCats()

                cats.categoryTitle = markettitle.text.toString()
                cats.categoryPicture = selectedImagePath ?: ""

                cats.catcolor = catcolor.toString()

                // The insert likewise runs in the background, and the database is left to assign
                // the id.
                AsyncTask.execute { DB.getInstance(null)?.addNotesCat(cats) }

            }
            // Reached after both the update and the insert branches, so the saved message shows in
            // either case.
            Toasty.info(
                mContext, resources.getString(R.string.notes_cat_saved),
                Toast.LENGTH_SHORT
            ).show()

            finish()
        }
    }

    /**
     * A comma is swapped for a dot so "1,5" parses as 1.5, and empty or unparsable text yields 0.0
     * instead of throwing.
     */
    private fun getTextAsDouble(editText: EditText): Double {
        val string = editText.text.toString().replace(',', '.')
        var number = 0.0
        try {
            number = java.lang.Double.valueOf(string)
        } catch (ignored: NumberFormatException) {
        }

        return number
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_cartcats, menu)
        // The delete item is kept in a field and shown only in edit mode, since a new category has
        // no model to delete.
        delete = menu.findItem(R.id.action_delete)
        if (thestartmode == "edit") {
            delete.isVisible = true
        } else {
            delete.isVisible = false
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_addfoto -> {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.type = "image/*" // open image type
                intent.action = Intent.ACTION_GET_CONTENT
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                startActivityForResult(intent, PICTURE_CHOOSE_GALLERY)
                return true
            }
            R.id.action_delete -> {
                // the category with id 1 is the standard category and cannot be deleted
                if (model!!.id == 1) {
                    Toasty.info(
                        mContext, resources.getString(R.string.standard_notes_cat_no_delete),
                        Toast.LENGTH_SHORT
                    ).show()
                } else
                showDeleteDialog()

                return true
            }
            // The up arrow closes the screen without saving, so unsaved title, colour or picture
            // changes are lost.
            android.R.id.home -> {
                finish()
                return true

                }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
        // The picked picture is copied into the app's picture folder, whose file the category keeps.
        val uri = data?.data
        // Only an OK gallery result carrying a uri is handled; a cancelled pick leaves the current
        // picture unchanged.
        if (requestCode == PICTURE_CHOOSE_GALLERY && resultCode == RESULT_OK && uri != null) {
            // If the stream can't be opened or BitmapFactory returns null for undecodable data,
            // the method returns and keeps the previous path.
            val bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return
            selectedImagePath = PictureTools.saveImage(bitmap, mContext)
            // The preview is loaded from the newly written file, which is what the next save will
            // store.
            Glide.with(this).load(File(selectedImagePath!!)).into(noteimage)
        }
    }


    /**
     * The dialog can't be dismissed by tapping outside or by back, so only Yes or No closes it.
     */
    private fun showDeleteDialog() {
        val dialog: AlertDialog.Builder = AlertDialog.Builder(mContext)
        dialog.setTitle(R.string.delete_marktet_title)
              .setMessage(R.string.delete_market_summary)
              .setIcon(R.drawable.alert_icon)
              .setCancelable(false)

        dialog.setPositiveButton(R.string.yes) { _: DialogInterface, _: Int ->
            if (DB.getInstance(null)?.getNotesItemsCountByCatid(model!!.id) == 0) {
            try {
                AsyncTask.execute {
                    DB.getInstance(null)
                        ?.deleteNotesCat(model!!.id)
                }
                      } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // The screen closes right after the delete is scheduled, in the finally block,
                // even if scheduling throws.
                finish()
                                                    }
             } else {
            // With items still in the category, the dialog closes and the screen stays open with a
            // long error message.
            Toasty.error(
                mContext, resources.getString(R.string.products_in_cat),
                Toast.LENGTH_LONG
                            ).show()
                   }
                                                         }
                dialog.setNegativeButton(resources.getString(R.string.no)) { dialog: DialogInterface, _: Int ->
            dialog.cancel()
                                                            }

        val dialogZeigen = dialog.create()
            dialogZeigen.show()

    }

    /**
     * idNote is not used here. The colour position is shown at once, but it is written to the
     * database only when the save button is pressed.
     */
    override fun onSetColor(idNote: Long, color: Int) {

        Log.e("NotePadColor", "Color set in Notescat and color pos is $color")

        catcolor = color

        binding.colorlayout.setBackgroundColor(ContextCompat.getColor(mContext, Colors.arrayColors[catcolor]))

    }

    fun changeColor() {
        try {
            // The shared ConstantsArrays.isfragment flag is set to 0 before the dialog is built
            // with newInstance(0).
            ConstantsArrays.isfragment = 0
            val colors = DialogColors().newInstance(0)
            Log.e(
                "NotePadColor",
                " the id is " + 0
            )
            // The dialog's choice comes back through onSetColor on this activity.
            colors.show(supportFragmentManager, "dialogColors")
        } catch (e: Exception) {
            // Any failure while building or showing the dialog is reported in an error dialog, and
            // the colour stays as it was.
            AlertDialogWindow.showMessage(
                this,
                R.string.titleError,
                R.string.errorCreateDialogColor,
                R.drawable.ic_error,
                e
            )
        }
    }
}
