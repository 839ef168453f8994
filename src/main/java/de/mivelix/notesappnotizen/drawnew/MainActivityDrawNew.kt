/*
 * Runs a drawing note screen: it opens the database, loads a stored note (title, category, picture
 * paths) by its "_id" extra, and shows the note's stored picture behind the canvas. Toolbar
 * buttons switch between brush, eraser and a fresh canvas, and menu items save, delete, share,
 * print, recolor or load a gallery picture. idNote is the state most of the code shares: 0 means
 * no row exists yet, saveImage turns it into a row id on the first save, and onSaveInstanceState
 * keeps it across recreation. Saving renders the canvas's drawing cache to a JPEG in the app's
 * external files folder, then inserts or updates the note row with that path.
 */
package de.mivelix.notesappnotizen.drawnew

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.print.PrintHelper

import de.mivelix.draw.MyCanvas
import de.mivelix.notesappnotizen.AlertDialogWindow
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.WidgetNote
import de.mivelix.notesappnotizen.constentstuff.ConsentFunctionsKotlin
import de.mivelix.notesappnotizen.database.DB
import de.mivelix.notesappnotizen.databinding.ActivityDrawNoteBinding
import de.mivelix.notesappnotizen.imagetools.PictureTools
import de.mivelix.notesappnotizen.model.NotesCats
import de.mivelix.notesappnotizen.prefs.Prefs
import de.mivelix.notesappnotizen.utilskotlin.DayNightTools

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Arrays
import java.util.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import yuku.ambilwarna.AmbilWarnaDialog

class MainActivityDrawNew : AppCompatActivity() {

    /**
     * Comma-separated picture file paths read from the "n_picture" column. It stays empty for a
     * new note and is used when deleting to remove the files.
     */
    private var picturestosavetotal = ""

    var toolbar: Toolbar? = null
    private var actionBar: ActionBar? = null
    private var menu: Menu? = null

    /**
     * Highlight color for whichever of the brush and eraser buttons is active; the other button is
     * set to transparent.
     */
    private val select = "#FF999999"

    /**
     * Categories in database order. Index n here is position n in spinnerCategories and in the
     * spinner.
     */
    private var spinnerArrayCategories: ArrayList<NotesCats>? = ArrayList()
    lateinit var spinnerCategories: Array<String?>
    private var categorySpinner: Spinner? = null
    /**
     * Category id of the loaded note. A stored 0 becomes 1, and getPositionSpinner looks this id
     * up.
     */
    var catid = 0
    private var noteimportant = 0
    /**
     * 0 means the note has no database row yet; a positive value is its row id. It decides whether
     * saveImage inserts or updates and whether the delete item is visible.
     */
    private var idNote: Long? = 0L

    lateinit var binding: ActivityDrawNoteBinding
    /**
     * Filled from integer resources in onCreate and shared by the brush and eraser size dialogs.
     */
    private var smallBrush = 0f
    private var mediumBrush = 0f
    private var largeBrush = 0f
    private var currPaint: ImageButton? = null
    private var curFileName: String? = null

    /**
     * Last color picked in pickColor and the starting color of the next picker; 0 until one is
     * chosen.
     */
    private var color = 0
    private lateinit var mContext : Context
    private lateinit var consentFunctionsKotlin : ConsentFunctionsKotlin
    private lateinit var prefs : Prefs
    private lateinit var dayNightTools : DayNightTools

    /**
     * Opens the database, loads the note or starts an empty one, then configures the brush,
     * toolbar, status bar and category spinner, in that order.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {

        // A new note keeps the restored id (0 until its first save, then its row); a stored note
        // takes the "_id" extra below.
        idNote = savedInstanceState?.getLong(THENOTEID, 0)

        super.onCreate(savedInstanceState)

        binding = ActivityDrawNoteBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mContext = this@MainActivityDrawNew
        prefs = Prefs(mContext)
        consentFunctionsKotlin = ConsentFunctionsKotlin(mContext)
        dayNightTools = DayNightTools(mContext)

        // The note and the category list both come from the database, so on failure the activity
        // shows the error, finishes and returns before any of it is read.
        try {
            val db = DB.init(this)
            db!!.openConnection()
        } catch (e: Exception) {
            e.printStackTrace()
            AlertDialogWindow.showMessage(
                this,
                R.string.titleError,
                R.string.errorDbCreate,
                R.drawable.ic_error,
                e
            )
            finish()
            return
        }

        // Only the presence of "new_note" is checked; its value is not read.
        if (intent.hasExtra("new_note")) {

            Log.e("New", "This is a new note")
            // new, or saved before the screen was recreated
            idNote = idNote ?: 0

        } else {

            idNote = intent.getLongExtra("_id", 0)

            // When the cursor has no rows, the title, category and picture list keep their
            // defaults.
            var crs: Cursor = DB.getInstance(null)?.getNoteInfoById(idNote!!)!!

            if (crs.count > 0) {
                crs.moveToFirst()
                de.mivelix.utils.Log.e("Note", "Cursor found note")
                binding.notetitle.setText(crs.getString(crs.getColumnIndex("notestitle")))
                catid = crs.getInt(crs.getColumnIndex("notescatid"))
                if (catid == 0) catid = 1
                picturestosavetotal = crs.getString(crs.getColumnIndex("n_picture"))
                noteimportant = crs.getInt(crs.getColumnIndex("n_noteimportant"))

                // saveImage stores paths with a trailing comma, so "/x/a.jpg," splits into
                // ["/x/a.jpg", ""]; loadPictures skips the empty entry.
                val pictures =
                    ArrayList(Arrays.asList(*picturestosavetotal.split(",").toTypedArray()))
                // Decoding runs on the IO dispatcher; loadPictures switches to Main before it
                // touches the view.
                CoroutineScope(Dispatchers.IO).launch {
                    loadPictures(null, this@MainActivityDrawNew, pictures)
                }

            }
        }

        // The brush is the active tool at start, so its button gets the highlight color and the
        // small size.
        binding.btnBrush.setBackgroundColor(Color.parseColor(select))
        smallBrush = resources.getInteger(R.integer.small_size).toFloat()
        mediumBrush = resources.getInteger(R.integer.medium_size).toFloat()
        largeBrush = resources.getInteger(R.integer.large_size).toFloat()
        binding.canvas.setBrushSize(smallBrush)
        // saveImage reads binding.canvas.drawingCache, so the cache is switched on here.
        binding.canvas.isDrawingCacheEnabled = true
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        actionBar = supportActionBar
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // finally change the color
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        }


        spinnerArrayCategories = ArrayList()
        spinnerArrayCategories = DB.getInstance(null)?.getAllNotesCats()

        spinnerCategories = arrayOfNulls(spinnerArrayCategories!!.size)
        Log.e("NotePadColor", " SpinnerArrayCat size is " + spinnerArrayCategories!!.size)
        var i = 0
        var counter = 0
        val count = spinnerArrayCategories!!.size
        // i and counter advance together, so position n in spinnerCategories is entry n of
        // spinnerArrayCategories. getCategoryId and getPositionSpinner both rely on this
        // one-to-one order.
        while (counter < count) {
            spinnerCategories[counter] = spinnerArrayCategories!![i].categoryTitle
            counter++
            i++
        }

        // create the adapter for the spinner
        val categoryAdapter: ArrayAdapter<String> = object : ArrayAdapter<String>(
            mContext, R.layout.spinner_item, spinnerCategories
        ) {
            // In day mode drop-down entries are forced to black text; in night mode the layout's
            // own text color stays.
            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                val view = super.getDropDownView(position, convertView, parent)
                val mytextview =
                    view as TextView
                if (dayNightTools.NightModeActive() == false) {
                    mytextview.setTextColor(Color.BLACK)
                }
                return view
            }
        }

        categoryAdapter.setDropDownViewResource(R.layout.spinner_item)

        binding.itemCategory.adapter = categoryAdapter

        // Selection changes are ignored here because getCategoryId reads the spinner when saving.
        binding.itemCategory.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?, pos: Int, id: Long
            ) {
                // the selected category is read when saving
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // A stored note selects its category; a new note starts on the first entry.
        // getPositionSpinner falls back to 0 when catid is not in the list.
        if (idNote!! > 0) {
            binding.itemCategory.setSelection(getPositionSpinner())
        } else {
            binding.itemCategory.setSelection(0)
        }

    }


    /**
     * Maps the spinner position back to a category id through the parallel lists. Example: ids [1,
     * 4, 9] with position 1 selected gives 4.
     */
    fun getCategoryId(): Int {
        return spinnerArrayCategories!![binding.itemCategory
            .selectedItemPosition].id
    }

    /**
     * Linear search for the first category whose id equals catid. Example: ids [1, 3, 7] with
     * catid 7 returns 2; catid 5 matches nothing and returns 0.
     */
    fun getPositionSpinner(): Int {
        var index = 0
        var position = 0
        val count = spinnerArrayCategories!!.size
        while (index < count) {
            if (spinnerArrayCategories!![index].id == catid) {
                position = index
                break
            }
            index++
        }
        return position
    }

    /**
     * Keeps idNote so that a note inserted before recreation is updated, not inserted again.
     * onCreate reads this key before it checks the "new_note" extra.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(THENOTEID, idNote!!)
    }

    /**
     * One click handler for the new, eraser and brush buttons, chosen by comparing the clicked
     * view's id.
     */
    fun menuOnClick(view: View) {
        if (view.id == binding.btnNew.id) {
            // New painting.

            // creating alert dialog.
            val newDialog = AlertDialog.Builder(this)
            newDialog.setTitle(resources.getString(R.string.new_painting))
            newDialog.setMessage(R.string.create_new_painting)

            // Yes click alert dialog.
            newDialog.setPositiveButton(resources.getString(R.string.yes))
            { dialog, _ ->
                binding.btnBrush.setBackgroundColor(Color.parseColor(select))
                binding.btnEraser.setBackgroundColor(Color.TRANSPARENT)
                // After the canvas reset, the background goes back to white, which replaces any
                // loaded picture. The cache is destroyed and re-enabled so later saves render the
                // new content.
                binding.canvas.startNew()

                binding.canvas.isErase = false
                binding.canvas.destroyDrawingCache()
                binding.canvas.setBackgroundColor(
                    ContextCompat.getColor(this, R.color.white)
                )
                binding.canvas.isDrawingCacheEnabled = true
                dialog.dismiss()
            }

            // No on click listener.
            newDialog.setNegativeButton(resources.getString(R.string.no))
            { dialog, _ ->
                binding.canvas.isErase = false
                dialog.cancel()
            }

            newDialog.show()

        } else if (view.id == binding.btnEraser.id) {
            // Eraser click.
            val brushDialog = Dialog(this)
            brushDialog.setTitle(R.string.drawnewerasersize)
            brushDialog.setContentView(R.layout.brush_size)
            brushDialog.show()

            // Click event of dialog box of brush size.
            val smallBtn = brushDialog.findViewById<ImageButton>(R.id.small)
            smallBtn.setOnClickListener {
                binding.canvas.isErase = true
                binding.canvas.setBrushSize(smallBrush)
                brushDialog.dismiss()
            }
            val mediumBtn = brushDialog.findViewById<ImageButton>(R.id.medium)
            mediumBtn.setOnClickListener {
                binding.canvas.isErase = true
                binding.canvas.setBrushSize(mediumBrush)
                brushDialog.dismiss()
            }
            val largeBtn = brushDialog.findViewById<ImageButton>(R.id.large)
            largeBtn.setOnClickListener {
                binding.canvas.isErase = true
                binding.canvas.setBrushSize(largeBrush)
                brushDialog.dismiss()
            }
            binding.btnEraser.setBackgroundColor(Color.parseColor(select))
            binding.btnBrush.setBackgroundColor(Color.TRANSPARENT)
            binding.canvas.isErase = true

        } else if (view.id == binding.btnBrush.id) {
            // Brush click.
            val brushDialog = Dialog(this)
            brushDialog.setTitle(R.string.drawnewbrushsize)
            brushDialog.setContentView(R.layout.brush_size)
            brushDialog.show()

            // Click event of dialog box of brush size.
            val smallBtn = brushDialog.findViewById<ImageButton>(R.id.small)
            smallBtn.setOnClickListener {
                binding.canvas.setBrushSize(smallBrush)
                // Only the brush buttons record lastBrushSize; the eraser sizes set the size
                // alone.
                binding.canvas.lastBrushSize = smallBrush
                brushDialog.dismiss()
            }
            val mediumBtn = brushDialog.findViewById<ImageButton>(R.id.medium)
            mediumBtn.setOnClickListener {
                binding.canvas.setBrushSize(mediumBrush)
                binding.canvas.lastBrushSize = mediumBrush
                brushDialog.dismiss()
            }
            val largeBtn = brushDialog.findViewById<ImageButton>(R.id.large)
            largeBtn.setOnClickListener {
                binding.canvas.setBrushSize(largeBrush)
                binding.canvas.lastBrushSize = largeBrush
                brushDialog.dismiss()
            }
            binding.btnBrush.setBackgroundColor(Color.parseColor(select))
            binding.btnEraser.setBackgroundColor(Color.TRANSPARENT)
            binding.canvas.isErase = false

        }
    }

    /**
     * The delete item is shown only when the note already has a row, judged by idNote when the
     * menu is created.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menu = menu
        menuInflater.inflate(R.menu.menu_drawneu, menu)

        val menuItem = menu.findItem(R.id.menu_delete)
        menuItem.isVisible = idNote!! > 0

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        var retvalue = true

        when (item.itemId) {

            // Up navigation saves the drawing before finishing.
            android.R.id.home -> {
                saveImage()
                finish()
            }
            // Deletion is blocked when the note's id_widget matches a widget id the
            // AppWidgetManager currently reports for WidgetNote. Otherwise a confirmation dialog
            // is shown.
            R.id.menu_delete -> {
                var db: DB? = DB.getInstance(null)
                var cursor: Cursor? = null
                if(db != null) {
                    cursor = db.getNoteInfoById(idNote!!)
                }
                if (cursor != null) {
                    if (cursor.count > 0) {
                        cursor.moveToFirst()
                        if (cursor.getInt(cursor.getColumnIndex("id_widget")) > 0) {

                            val widgetManager = AppWidgetManager.getInstance(mContext)

                            //avoid deleting note if a widget still belongs to it
                            val ids = widgetManager.getAppWidgetIds(
                                ComponentName(
                                    this@MainActivityDrawNew,
                                    WidgetNote::class.java
                                )
                            )
                            // A positive id_widget that is no longer among the live widget ids
                            // does not block deletion.
                            for (appWidgetId in ids) {
                                if (cursor.getInt(cursor.getColumnIndex("id_widget")) == appWidgetId) {
                                    AlertDialogWindow.showMessage(
                                        this@MainActivityDrawNew,
                                        R.string.titleMessage,
                                        R.string.banDeleteNote,
                                        R.drawable.ic_info,
                                        null
                                    )
                                    return true
                                }
                            }
                        }
                    }
                }
                // Runs on confirmation: it removes every picture file listed in
                // picturestosavetotal, then the database row, then finishes the activity.
                val dialogClickListener = DialogInterface.OnClickListener { dialog, _ ->
                    try {
                        try {
                            if (picturestosavetotal.length != 0) {
                                if (!picturestosavetotal.contains(",")) {
                                    picturestosavetotal = "$picturestosavetotal,"
                                }
                                val pictures =
                                    ArrayList(Arrays.asList(*picturestosavetotal.split(",").toTypedArray()))
                                for (pict in pictures) {
                                    // Empty entries, such as the one after a trailing comma, are
                                    // skipped.
                                    if (pict.length != 0) {
                                        val pictdel = File(pict)
                                        if (pictdel.exists()) {
                                            pictdel.delete()
                                        }
                                    }
                                }
                            }
                        } catch (e: NullPointerException) {
                            // keine Bilder zum Löschen
                        }
                        val db = DB.getInstance(null)
                        db!!.deleteNote(idNote!!)
                    } catch (e: Exception) {
                        try {
                            AlertDialogWindow.showMessage(
                                this@MainActivityDrawNew,
                                R.string.titleError, R.string.errorDelete,
                                R.drawable.ic_error, e
                            )
                            return@OnClickListener
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            return@OnClickListener
                        }
                    }
                    try {
                        finish()
                        dialog.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Deletion runs only through dialogClickListener, passed here as the dialog's
                // action.
                AlertDialogWindow.showConfirmMessage(
                    this@MainActivityDrawNew,
                    R.string.titleConfirm,
                    R.string.textConfirmDelete,
                    R.drawable.ic_delete,
                    R.string.btn_negative,
                    R.string.btn_positive,
                    dialogClickListener,
                    null
                )
            }
            R.id.menu_colorpicker -> pickColor()
            R.id.menu_share -> shareImage()
            R.id.menu_print -> printfilenew()
            R.id.menu_save -> saveImage()

            // Opens a picker for openable images; if starting it throws, a plain chooser for
            // GET_CONTENT is tried instead. Both report back under PICTURE_CHOOSE_GALLERY.
            R.id.menu_load -> {
                try {
                    val intent: Intent = Intent(Intent.ACTION_VIEW)
                    intent.setType("image/*")
                    intent.setAction(Intent.ACTION_GET_CONTENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    intent.setFlags(
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    )

                    startActivityForResult(
                        intent,
                        PICTURE_CHOOSE_GALLERY
                    )
                } catch (exc: Exception) {
                    val intent: Intent = Intent()
                    intent.setType("image/*")
                    intent.setAction(Intent.ACTION_GET_CONTENT)
                    startActivityForResult(
                        Intent.createChooser(
                            intent,
                            "Select Picture"
                        ),
                        PICTURE_CHOOSE_GALLERY
                    )
                }
            }
            else -> retvalue = super.onOptionsItemSelected(item)
        }

        return retvalue
    }

    /**
     * Only gallery results with RESULT_OK and a non-null Intent are used. The chosen image is
     * decoded off the main thread and set as the canvas background.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PICTURE_CHOOSE_GALLERY && resultCode == Activity.RESULT_OK) {

            if (data == null) {
                return
            }

            val uri = data.data
            Log.e ("Uri gallery is", " $uri")

            CoroutineScope(Dispatchers.IO).launch {
                loadGalleryImage(null, this@MainActivityDrawNew, uri)

            }


        }
    }


    /**
     * Looks up the MediaStore DATA column for the uri and returns the first row's value. The
     * cursor is closed in finally even when the lookup throws.
     */
    fun getRealPathFromURI(context: Context, contentUri: Uri?): String {
        var cursor: Cursor? = null
        return try {
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            cursor = context.contentResolver.query(
                contentUri!!, proj, null, null, null
            )
            val column_index: Int = cursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            cursor.getString(column_index)
        } finally {
            cursor?.close()
        }
    }

    /**
     * From Android P on, the bitmap comes from PictureTools.getBitmapFromView through a callback.
     * Earlier versions build the drawing cache, copy it with createBitmap, then switch the cache
     * off.
     */
    private fun shareImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PictureTools.getBitmapFromView(binding.canvas, this)
            { bitmap ->
                PictureTools.createAndShareBitmap(bitmap, mContext)
            }
        } else {
            binding.canvas.isDrawingCacheEnabled = true
            binding.canvas.buildDrawingCache(true)
            val bitmap = Bitmap.createBitmap(binding.canvas.drawingCache)
            binding.canvas.isDrawingCacheEnabled = false

            PictureTools.createAndShareBitmap(bitmap, mContext)

        }
    }

    /**
     * Before Android 13 (which never grants it; the app's own folder needs none), without
     * READ_EXTERNAL_STORAGE this call only requests the permission and writes nothing.
     */
    fun saveImage() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                STORAGE_PERMISSION
            )
        } else {
            // onPause and onResume destroy the cache, so it is built here from the canvas as it is
            // now. Drawing a view includes its background, so a loaded picture ends up in the
            // saved image.
            binding.canvas.buildDrawingCache()
            val bitmap = binding.canvas.drawingCache

            // Files go to the "NotePadColor" folder inside the app-specific external files
            // directory.
            val filePath = getExternalFilesDir("NotePadColor/")
            val rand = Random()
            System.currentTimeMillis()
            val n = rand.nextInt(10000)

            // The file name is derived from the note id, e.g. id 42 gives
            // nppaintpic_paintid42.jpg. For a note not yet stored, idNote is still 0 here, so the
            // name ends in paintid0.jpg until the new row's id renames it below.
            val imageName = "nppaintpic_paintid" + idNote + ".jpg"
            val imgFile = File(filePath, imageName)
            // There is one file per note id, so each save replaces the previous image.
            if (imgFile.exists()) {
                imgFile.delete()
                imgFile.createNewFile()

            }

            var fos: FileOutputStream? = null

            // JPEG at quality 70. A write failure is only printed, and the database update below
            // still runs.
            try {
                fos = FileOutputStream(imgFile)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos)
                fos.flush()
                fos.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            //title
            var titletostore: String
            // An empty title is stored as the untitled_title string.
            titletostore = if (binding.notetitle.text.toString().length == 0) {
                resources.getString(R.string.untitled_title)
            } else {
                binding.notetitle.text.toString()
            }

            // First save: the row is inserted with the id-0 file name, the file is renamed to the
            // new id, and the row is updated to match. Example: paintid0.jpg is written, addNote
            // returns 42, and the file becomes paintid42.jpg with the path stored as
            // "…paintid42.jpg,".
            if (idNote!! == 0L) {
                val db = DB.getInstance(null)
                idNote = db!!.addNote(
                    "",
                    5,
                    imgFile.toString() + ",",
                    "",
                    "",
                    "0",
                    "0",
                    "",
                    "0",
                    15,
                    titletostore,
                    getCategoryId()
                )
                val idFile = File(filePath, "nppaintpic_paintid$idNote.jpg")
                imgFile.renameTo(idFile)
                // The positional arguments match the addNote call and the update branch; only the
                // picture path differs.
                db.changeNote(idNote!!, "", 5, "$idFile,", "", "", "0", "0", "", "0", 15, titletostore, getCategoryId())
            } else {
                val db = DB.getInstance(null)
                db!!.changeNote(
                    idNote!!,
                    "",
                    5,
                    imgFile.toString() + ",",
                    "",
                    "",
                    "0",
                    "0",
                    "",
                    "0",
                    15,
                    titletostore,
                    getCategoryId()
                )
            }

            // For unpurchased installs with no ads serving, each save lowers demoAppCount by one,
            // and the count never goes below 0.
            if (!prefs.isPurchased) {
                if (!consentFunctionsKotlin.AdsAreServing()) {
                    if (prefs.demoAppCount > 0) {
                        prefs.demoAppCount = prefs.demoAppCount - 1
                    }
                }
            }

        }
    }



    /**
     * Default back handling runs first, then the drawing is saved.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        saveImage()
    }

    /**
     * The picker opens on the last picked color. OK stores the new color and sets it as the canvas
     * paint color; cancel leaves both unchanged.
     */
    fun pickColor() {

        val ambilWarnaDialog = AmbilWarnaDialog(
            this@MainActivityDrawNew,
            color,
            object : AmbilWarnaDialog.OnAmbilWarnaListener {
                override fun onOk(
                    dialog: AmbilWarnaDialog,
                    @ColorInt pickedColor: Int
                ) {
                    // color picked
                    color = pickedColor
                    binding.canvas.setColor(pickedColor)
                }

                override fun onCancel(dialog: AmbilWarnaDialog) {
                    // cancel was selected by the user
                }
            })

        ambilWarnaDialog.show()

    }

    /**
     * Returns the current drawing cache without rebuilding it.
     */
    fun getBitmapnew(): Bitmap {
        return binding.canvas.drawingCache
    }

    /**
     * Two passes: the first reads only the image bounds, the second decodes with a power-of-two
     * inSampleSize. Each pass opens its own stream.
     */
    @Throws(FileNotFoundException::class)
    private fun decodeUri(selectedImage: Uri): Bitmap {

        // Decode image size
        val o = BitmapFactory.Options()
        o.inJustDecodeBounds = true
        BitmapFactory.decodeStream(
            contentResolver.openInputStream(
                selectedImage
            ), null, o
        )

        // The new size we want to scale to
        val REQUIRED_SIZE = 800

        // Find the correct scale value. It should be the power of 2.
        var width_tmp = o.outWidth
        var height_tmp = o.outHeight
        var scale = 1
        // Halves until a further halving would drop either side below 800. Example: 4000x3000
        // gives 2000x1500 at scale 2, then stops because 750 < 800. An image of 1000x900 keeps
        // scale 1.
        while (true) {
            if (width_tmp / 2 < REQUIRED_SIZE
                || height_tmp / 2 < REQUIRED_SIZE
            ) {
                break
            }
            width_tmp /= 2
            height_tmp /= 2
            scale *= 2
        }

        // Decode with inSampleSize
        val o2 = BitmapFactory.Options()
        o2.inSampleSize = scale
        return BitmapFactory.decodeStream(
            contentResolver.openInputStream(
                selectedImage
            ), null, o2
        )
    }


    /**
     * Destroying the cache on resume and pause makes the next buildDrawingCache in saveImage start
     * from the canvas as it is then.
     */
    override fun onResume() {
        super.onResume()
        binding.canvas.destroyDrawingCache()

    }


    override fun onPause() {
        super.onPause()
        binding.canvas.destroyDrawingCache()
    }

    /**
     * Decodes the whole image at full size, unlike decodeUri, and closes the descriptor after
     * decoding. A null uri throws at the !!.
     */
    @Throws(IOException::class)
    private fun getBitmapFromUri(uri: Uri?): Bitmap {
        val parcelFileDescriptor = contentResolver.openFileDescriptor(uri!!, "r")!!
        val fileDescriptor = parcelFileDescriptor.fileDescriptor
        val image = BitmapFactory.decodeFileDescriptor(fileDescriptor)
        parcelFileDescriptor.close()
        return image
    }

    /**
     * Shows the note's stored drawing, the first of its pictures that exists, behind the canvas
     * (the activity's own canvas when none is given).
     */
    private suspend fun loadPictures(canvas: MyCanvas?, activity: MainActivityDrawNew, pictures: ArrayList<String>) {
        // Uses the first non-empty path whose file exists; with none, nothing changes.
        val picture = pictures.firstOrNull { it.isNotEmpty() && File(it).exists() } ?: return
        try {
            val bitmap = getBitmapFromUri(Uri.fromFile(File(picture)))
            withContext(Dispatchers.Main) {
                (canvas ?: activity.binding.canvas).background = BitmapDrawable(activity.resources, bitmap)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows a picture from the gallery, scaled down, behind the canvas (the activity's own canvas
     * when none is given). Returns its uri, or null when it could not be read.
     */
    private suspend fun loadGalleryImage(canvas: MyCanvas?, activity: MainActivityDrawNew, uri: Uri?): Uri? {
        return try {
            // A null uri or an unreadable stream ends in the catch, which prints the error and
            // returns null.
            val bitmap = decodeUri(uri!!)
            withContext(Dispatchers.Main) {
                (canvas ?: activity.binding.canvas).background = BitmapDrawable(activity.resources, bitmap)
            }
            uri
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Prints the canvas scaled to fit the page, getting the bitmap the same way shareImage does
     * for each Android version. Any Throwable is only printed.
     */
    fun printfilenew()
    {
        val printHelper = PrintHelper(this) // Initialize the Print Helper
        printHelper.scaleMode = PrintHelper.SCALE_MODE_FIT

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PictureTools.getBitmapFromView(binding.canvas, this) { bitmap ->
                    printHelper.printBitmap("note printout", bitmap)
                }
            } else
            {
                binding.canvas.isDrawingCacheEnabled = true
                binding.canvas.buildDrawingCache(true)
                val bitmap = Bitmap.createBitmap(binding.canvas.drawingCache)
                binding.canvas.isDrawingCacheEnabled = false

                printHelper.printBitmap("note printout", bitmap)
            }

        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * PICTURE_CHOOSE_GALLERY pairs the load request with onActivityResult, STORAGE_PERMISSION is
     * the request code used in saveImage, and THENOTEID is the bundle key shared by onCreate and
     * onSaveInstanceState.
     */
    companion object {

        private val TAG = "MainActivityDrawNew"
        private const val PICTURE_CHOOSE_GALLERY = 23

        // Storage Permissions
        private const val STORAGE_PERMISSION: Int = 1

        private const val THENOTEID = "noteidsaved"
        private const val AUTHORITY = "de.mivelix.notesappnotizen.fileprovider"
        private const val FOLDER_NAME = "images"
        private const val FILE_NAME = "saved-image.png"

        var avatarURI: Uri? = null

    }
}
