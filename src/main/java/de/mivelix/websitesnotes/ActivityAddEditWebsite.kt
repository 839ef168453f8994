/*
 * onCreate opens the database, finishing with an error dialog if that fails, then loads the note
 * when editing and fills the category spinner. The Go key and a loaded note show the page in the
 * web view, and each screenshot adds a JPEG path to picturestosavetotal. saveWebsite writes all
 * fields at once and closes the screen. Nothing reaches the database before save, and an idNote of
 * 0 marks a note not yet stored.
 */
package de.mivelix.websitesnotes

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import android.webkit.WebViewClient
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import de.mivelix.notesappnotizen.AlertDialogWindow
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.constentstuff.ConsentFunctionsKotlin
import de.mivelix.notesappnotizen.database.DB
import de.mivelix.notesappnotizen.databinding.ActivityEditwebsiteBinding
import de.mivelix.notesappnotizen.imagetools.PictureTools
import de.mivelix.notesappnotizen.model.NotesCats
import de.mivelix.notesappnotizen.prefs.Prefs

import es.dmoral.toasty.Toasty

import java.io.File
import java.io.FileOutputStream

/**
 * Adds or edits a website note (n_noteimportant 20): the address without its scheme in text (the
 * readers put "https://" in front), the title, the category and the screenshots of the preview in
 * n_picture (comma-separated, newest first, with a trailing comma).
 * Started with "_id" 0 and "new_note" for a new note, or with the Long "_id" of the note to edit.
 */
class ActivityAddEditWebsite : AppCompatActivity() {

    private lateinit var binding: ActivityEditwebsiteBinding
    private lateinit var mContext: Context
    private lateinit var prefs: Prefs
    private lateinit var consentFunctionsKotlin: ConsentFunctionsKotlin
    private var spinnerArrayCategories: ArrayList<NotesCats> = ArrayList()
    /**
     * Stays 0 until the note exists; saveWebsite picks addNote or changeNote on it.
     */
    private var idNote: Long = 0L
    private var catid = 0
    /**
     * Default colour for a new note; an edited note keeps its stored colour, as nothing here
     * changes it.
     */
    private var color = 5
    private var picturestosavetotal = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        prefs = Prefs(mContext)
        consentFunctionsKotlin = ConsentFunctionsKotlin(mContext)
        binding = ActivityEditwebsiteBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        try {
            // The calls to DB.getInstance(null) below come after this, and on failure the return
            // stops onCreate before them.
            DB.init(this)!!.openConnection()
        } catch (e: Exception) {
            e.printStackTrace()
            AlertDialogWindow.showMessage(mContext, R.string.titleError, R.string.errorDbCreate, R.drawable.ic_error, e)
            finish()
            return
        }

        // The preview stays in this web view instead of opening the browser.
        binding.thewebview.webViewClient = WebViewClient()
        binding.thewebview.settings.javaScriptEnabled = true

        // A new note loads nothing and keeps idNote at 0.
        if (!intent.hasExtra("new_note")) {
            idNote = intent.getLongExtra("_id", 0L)
            val cursor: Cursor = DB.getInstance(null)!!.getNoteInfoById(idNote)
            if (cursor.moveToFirst()) {
                binding.websitelink.setText(cursor.getString(cursor.getColumnIndex("text")))
                binding.websitetitle.setText(cursor.getString(cursor.getColumnIndex("notestitle")))
                catid = cursor.getInt(cursor.getColumnIndex("notescatid"))
                color = cursor.getInt(cursor.getColumnIndex("color"))
                // A null column becomes "", so the split below gives one empty entry and no image.
                picturestosavetotal = cursor.getString(cursor.getColumnIndex("n_picture")) ?: ""
                // The first entry is the newest: "b.jpg,a.jpg," gives "b.jpg".
                val screenshot = picturestosavetotal.split(",")[0]
                if (screenshot.isNotEmpty()) binding.websiteimage.setImageBitmap(BitmapFactory.decodeFile(screenshot))
                loadPreview()
            }
            cursor.close()
        }

        spinnerArrayCategories = DB.getInstance(null)!!.getAllNotesCats()
        val adapter = ArrayAdapter(mContext, android.R.layout.simple_spinner_item, spinnerArrayCategories.map { it.categoryTitle })
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.itemCategory.adapter = adapter
        // indexOfFirst gives -1 when no category has catid, which coerceAtLeast turns into the
        // first entry.
        binding.itemCategory.setSelection(spinnerArrayCategories.indexOfFirst { it.id == catid }.coerceAtLeast(0))

        binding.websitelink.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) loadPreview()
            // Consumes only the Go action; other actions keep their default handling.
            actionId == EditorInfo.IME_ACTION_GO
        }
        binding.makescreenshot.setOnClickListener {
            PictureTools.getBitmapFromView(binding.thewebview, this) { bitmap -> saveScreenshot(bitmap) }
        }
        binding.saveBtn.setOnClickListener { saveWebsite() }
    }

    /** The address as stored: typed text without "http://" or "https://". */
    private fun link(): String =
        binding.websitelink.text.toString().trim().replaceFirst(Regex("^https?://", RegexOption.IGNORE_CASE), "")

    private fun loadPreview() {
        if (link().isNotEmpty()) binding.thewebview.loadUrl("https://" + link())
    }

    /** Keeps the picture of the preview in the app's files; it is stored with the note on save. */
    private fun saveScreenshot(bitmap: Bitmap) {
        // A folder under the app's own external files; the millisecond time keeps the names apart.
        val imgFile = File(getExternalFilesDir("NotePadColor/"), "npwebsite_" + System.currentTimeMillis() + ".jpg")
        // JPEG at quality 70; use closes the stream even when writing fails.
        FileOutputStream(imgFile).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 70, it) }
        // Newest first with a trailing comma: "" becomes "p1," and then "p2,p1,".
        picturestosavetotal = imgFile.toString() + "," + picturestosavetotal
        binding.websiteimage.setImageBitmap(bitmap)
    }

    private fun saveWebsite() {
        // Without an address nothing is stored and the screen stays open.
        if (link().isEmpty()) {
            Toasty.error(mContext, getString(R.string.web_enter_link), Toast.LENGTH_SHORT).show()
            return
        }
        val titletostore = binding.websitetitle.text.toString().ifEmpty { getString(R.string.untitled_title) }
        val categoryId = spinnerArrayCategories[binding.itemCategory.selectedItemPosition].id
        val db = DB.getInstance(null)!!
        if (idNote == 0L) {
            // 20 marks a website note, and the returned id replaces the 0.
            idNote = db.addNote(link(), color, picturestosavetotal, "", "", "0", "0", "", "0", 20, titletostore, categoryId)
        } else {
            db.changeNote(idNote, link(), color, picturestosavetotal, "", "", "0", "0", "", "0", 20, titletostore, categoryId)
        }
        // As with drawings, each save without a purchase while no ads serve uses up one demo count.
        if (!prefs.isPurchased && !consentFunctionsKotlin.AdsAreServing() && prefs.demoAppCount > 0) {
            // The > 0 guard keeps the count from going below 0.
            prefs.demoAppCount = prefs.demoAppCount - 1
        }
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up closes without saving; screenshots already written stay in the files folder.
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
