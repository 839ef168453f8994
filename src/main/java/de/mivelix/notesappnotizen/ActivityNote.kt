/*
 * Edits one note and writes it back through DB. onCreate reads the intent and, for a stored note,
 * loadNote fills the fields from its row. The set* methods then build the colour, category
 * spinner, picture slider, video player and map from those fields. Menu actions, picker results
 * and shared images change the same fields and redraw the matching view. saveNote writes every
 * field back as one row on save, back or up. An idNote of 0 means no row exists yet: the first
 * save inserts one and keeps its id, so later saves update it. Encryption and decryption go
 * through password dialogs whose listeners get this activity.
 */
package de.mivelix.notesappnotizen

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.text.util.Linkify
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.net.toUri

import com.daimajia.slider.library.SliderLayout
import com.daimajia.slider.library.sliderTypes.BaseSliderView
import com.daimajia.slider.library.sliderTypes.DefaultSliderView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

import de.mivelix.notesappnotizen.application.Application
import de.mivelix.notesappnotizen.configs.Colors
import de.mivelix.notesappnotizen.constentstuff.ConsentFunctionsKotlin
import de.mivelix.notesappnotizen.database.DB
import de.mivelix.notesappnotizen.databinding.ActivityNoteNeuBinding
import de.mivelix.notesappnotizen.imagezoon.ImageviewActivity
import de.mivelix.notesappnotizen.model.NotesCats
import de.mivelix.notesappnotizen.prefs.Prefs
import de.mivelix.notesappnotizen.printing.PrintHtml

import es.dmoral.toasty.Toasty

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File

/**
 * The text-note editor: title, category, text, pictures, a video and the place of a note. It is
 * started with "new_note" for a new note, or with the "_id" (Long) of a stored one, and writes the
 * row itself; images shared to the app (ACTION_SEND / ACTION_SEND_MULTIPLE) start a new note.
 */
class ActivityNote : AppCompatActivity(), BaseSliderView.OnSliderClickListener {

    /**
     * Assigned first in onCreate; every view of the editor is reached through it.
     */
    private lateinit var binding: ActivityNoteNeuBinding

    /**
     * Set to this activity in onCreate.
     */
    lateinit var mContext: Context
    /**
     * The same view as binding.etNote; it is assigned at the start of onCreate, so the later !!
     * uses hold from then on.
     */
    var etNote: NoteEditText? = null
    /**
     * The same view as binding.slider, assigned in onCreate.
     */
    var mDemoSlider: SliderLayout? = null

    // "1" when etNote holds ciphertext
    var iscrypted: String = "0"

    /** The note's pictures, each path followed by a comma, as in n_picture. */
    var picturestosavetotal: String = ""
    var picturetosave: String = ""

    /**
     * 0 until the note has a row; saveNote inserts while it is 0 and then stores the id that
     * addNote returns.
     */
    private var idNote: Long = 0
    /**
     * An index into Colors.arrayColors, not a colour value; setColorNote ignores an index out of
     * range.
     */
    private var color: Int = 0
    /**
     * The stored category id; setCategories turns it into a spinner position.
     */
    private var catid: Int = 0
    /**
     * 1 marks a favourite, 0 does not; menu_favorite toggles it.
     */
    private var noteimportant: Int = 0
    /**
     * The video's Uri as a string; empty means the note has none, and setVideo then hides the
     * player.
     */
    private var savevideo: String = ""
    private var savevoice: String = ""
    /**
     * Kept as text; setMap parses both, and an empty or unparsable value means the note has no
     * place.
     */
    private var savelongitude: String = ""
    private var savelatitude: String = ""
    /**
     * Title of the map marker; when empty the marker shows R.string.yourlocation.
     */
    private var longlattext: String = ""
    /**
     * Null whenever setMap could not parse the stored coordinates.
     */
    var currentLocation: LatLng? = null

    /**
     * Categories in spinner order, so a spinner position is also an index here; setCategories and
     * getCategoryId rely on this.
     */
    private var spinnerArrayCategories: ArrayList<NotesCats> = ArrayList()

    /**
     * Fields are loaded before any set* method runs, because each of them reads those fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityNoteNeuBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mContext = this
        etNote = binding.etNote
        mDemoSlider = binding.slider

        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // The later DB.getInstance(null)!! calls depend on this init having run first.
        DB.init(this)?.openConnection()

        // The settings' font size and links apply to the note's text (links are made when it is set).
        etNote!!.textSize = Application.fontSize
        if (Application.autoLinkActive) {
            etNote!!.autoLinkMask = Linkify.WEB_URLS or Linkify.PHONE_NUMBERS or Linkify.EMAIL_ADDRESSES
        }

        // A new note gets a random colour index; loadNote overwrites it for a stored note.
        color = intent.getIntExtra("color", Colors.randomcolorposition)
        if (intent.hasExtra("new_note")) {
            idNote = 0
        } else {
            // 0 as well for images shared to the app: they start a new note
            idNote = intent.getLongExtra("_id", 0)
            // Only a positive id is looked up, so 0 leaves every field at its default.
            if (idNote > 0) loadNote()
        }

        setColorNote()
        setCategories()
        setdemoslider()
        setVideo()
        setMap()
        // Ciphertext is made read-only, so it cannot be edited by hand and then saved as note
        // text.
        if (iscrypted == "1") {
            etNote!!.isFocusable = false
            etNote!!.isFocusableInTouchMode = false
        }

        binding.encryptBtn.setOnClickListener { showPWDialogEncrypt() }
        binding.decryptBtn.setOnClickListener { showPWDecriptDialog() }

        // Pictures shared from another app are added to this new note, one through addPicture and
        // several in a loop.
        when (intent.action) {
            Intent.ACTION_SEND -> {
                val uri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
                if (uri != null) addPicture(uri)
            }
            Intent.ACTION_SEND_MULTIPLE -> {
                val uris = intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)
                // Each picture is decoded and saved in turn on an IO coroutine. Then the slider is
                // emptied and rebuilt on the main thread. It must be emptied first, because
                // setdemoslider adds entries without clearing the old ones.
                if (uris != null) CoroutineScope(Dispatchers.IO).launch {
                    for (uri in uris) HandleSendMultipleImagesSave(this@ActivityNote, loadBitmap(uri)).run()
                    withContext(Dispatchers.Main) {
                        mDemoSlider!!.removeAllSliders()
                        setdemoslider()
                    }
                }
            }
        }
    }

    private fun loadNote() {
        // With no matching row every field keeps its default, and the editor shows an empty note.
        val crs = DB.getInstance(null)!!.getNoteInfoById(idNote)
        if (crs.moveToFirst()) {
            etNote!!.setText(crs.getString(crs.getColumnIndexOrThrow("text")))
            binding.notetitle.setText(crs.getString(crs.getColumnIndexOrThrow("notestitle")))
            color = crs.getInt(crs.getColumnIndexOrThrow("color"))
            catid = crs.getInt(crs.getColumnIndexOrThrow("notescatid"))
            noteimportant = crs.getInt(crs.getColumnIndexOrThrow("n_noteimportant"))
            // Older rows may hold NULL in the n_* columns.
            picturestosavetotal = crs.getString(crs.getColumnIndexOrThrow("n_picture")) ?: ""
            savevideo = crs.getString(crs.getColumnIndexOrThrow("n_video")) ?: ""
            savevoice = crs.getString(crs.getColumnIndexOrThrow("n_voice")) ?: ""
            savelongitude = crs.getString(crs.getColumnIndexOrThrow("n_longitude")) ?: ""
            savelatitude = crs.getString(crs.getColumnIndexOrThrow("n_latitude")) ?: ""
            longlattext = crs.getString(crs.getColumnIndexOrThrow("n_longlattext")) ?: ""
            iscrypted = crs.getString(crs.getColumnIndexOrThrow("n_crypted")) ?: "0"
            // A lone path gets its trailing comma.
            if (picturestosavetotal.isNotEmpty() && !picturestosavetotal.endsWith(",")) {
                picturestosavetotal += ","
            }
        }
        // The cursor is closed whether or not a row was found.
        crs.close()
    }

    /**
     * Writes the note: a new row the first time, then that row. A new note with neither title, text,
     * picture nor video is not stored.
     */
    private fun saveNote() {
        val text = etNote!!.text.toString()
        val title = binding.notetitle.text.toString()
        val db = DB.getInstance(null)!!
        // idNote 0 means this note has no row yet, so this save inserts instead of updating.
        if (idNote == 0L) {
            if (text.isEmpty() && title.isEmpty() && picturestosavetotal.isEmpty() && savevideo.isEmpty()) return
            // addNote returns the new row id; keeping it in idNote sends the next save to
            // changeNote.
            idNote = db.addNote(text, color, picturestosavetotal, savevideo, savevoice, savelongitude,
                savelatitude, longlattext, iscrypted, noteimportant, title, getCategoryId())
            // An editor recreated (on rotation) from this intent then edits the row instead of adding another.
            intent.removeExtra("new_note")
            intent.putExtra("_id", idNote)
        } else {
            // Every field is written, so a change made anywhere in the editor reaches the row only
            // through this call.
            db.changeNote(idNote, text, color, picturestosavetotal, savevideo, savevoice, savelongitude,
                savelatitude, longlattext, iscrypted, noteimportant, title, getCategoryId())
        }
        // As a drawing's save: each save by a non-purchased user while ads are not serving uses up one demo count.
        val prefs = Prefs(this)
        // The count is only lowered while above 0, so it stops at 0: 1 becomes 0, and later saves
        // leave it there.
        if (!prefs.isPurchased && !ConsentFunctionsKotlin(this).AdsAreServing() && prefs.demoAppCount > 0) {
            prefs.demoAppCount = prefs.demoAppCount - 1
        }
    }

    private fun setColorNote() {
        // An index outside the array leaves the card in its layout colour.
        if (color in Colors.arrayColors.indices) {
            binding.cardView.setCardBackgroundColor(ContextCompat.getColor(this, Colors.arrayColors[color]))
        }
    }

    private fun setCategories() {
        spinnerArrayCategories = DB.getInstance(null)!!.getAllNotesCats()
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item,
            spinnerArrayCategories.map { it.categoryTitle })
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.itemCategory.adapter = adapter
        // A catid not in the list, such as 0 for a note with no category, selects the first entry;
        // saving then stores that entry's id.
        val position = spinnerArrayCategories.indexOfFirst { it.id == catid }
        binding.itemCategory.setSelection(if (position < 0) 0 else position)
    }

    /**
     * The selected position indexes spinnerArrayCategories. An empty list or no selection
     * (position -1) gives 0.
     */
    private fun getCategoryId(): Int =
        spinnerArrayCategories.getOrNull(binding.itemCategory.selectedItemPosition)?.id ?: 0

    /** Rebuilds the slider from picturestosavetotal; it is hidden while the note has no picture. */
    fun setdemoslider() {
        val slider = mDemoSlider!!
        // The slider is hidden only when no path is stored.
        slider.visibility = if (picturestosavetotal.isEmpty()) View.GONE else View.VISIBLE
        // The trailing comma leaves an empty last piece: "a.jpg,b.jpg," splits to "a.jpg", "b.jpg"
        // and "", and the empty one is skipped.
        for (path in picturestosavetotal.split(",")) {
            if (path.isEmpty()) continue
            val textSliderView = DefaultSliderView(this)
            // A content Uri string is loaded as a Uri; anything else is read as a file path.
            if (path.contains("content://")) {
                textSliderView.description(path).image(path.toUri())
            } else {
                textSliderView.description(path).image(File(path))
            }
            textSliderView.setScaleType(BaseSliderView.ScaleType.FitCenterCrop)
                .setOnSliderClickListener(this)
            // onSliderClick reads the path back under "extra"
            textSliderView.bundle(Bundle())
            textSliderView.bundle.putString("extra", path)
            slider.addSlider(textSliderView)
        }
        slider.setPresetTransformer(SliderLayout.Transformer.RotateUp)
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Top)
        // Each slide stays 4000 ms, 4 seconds.
        slider.setDuration(4000L)
    }

    override fun onSliderClick(slider: BaseSliderView) {
        val intent = Intent(this, ImageviewActivity::class.java)
        // Prefixing "" turns the bundle value into a String, so the viewer always gets the path as
        // text.
        intent.putExtra("photo", "" + slider.bundle.get("extra"))
        startActivity(intent)
    }

    private fun setVideo() {
        val visibility = if (savevideo.isEmpty()) View.GONE else View.VISIBLE
        binding.videotitle.visibility = visibility
        binding.linearvideo.visibility = visibility
        if (savevideo.isNotEmpty()) {
            // The source is set and the player stopped, so the video is ready but does not play on
            // opening.
            binding.andExoPlayerView.setSource(savevideo)
            binding.andExoPlayerView.stopPlayer()
        }
    }

    /** Shows the stored place on the map; the map is hidden for a note without one. */
    private fun setMap() {
        // Example: "52.5" and "13.4" give LatLng(52.5, 13.4). An empty string throws
        // NumberFormatException, which gives null.
        currentLocation = try {
            LatLng(savelatitude.toDouble(), savelongitude.toDouble())
        } catch (e: NumberFormatException) {
            null
        }
        val location = currentLocation
        if (location == null) {
            binding.mapHolder.visibility = View.GONE
            return
        }
        binding.mapHolder.visibility = View.VISIBLE
        // The map fragment sits in the layout under map_holder, and the cast expects a
        // SupportMapFragment there.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map_holder) as SupportMapFragment
        // clear() removes the earlier marker when setMap runs again after addLocation.
        mapFragment.getMapAsync { googleMap ->
            googleMap.clear()
            googleMap.addMarker(MarkerOptions().position(location).draggable(false)
                .title(longlattext.ifEmpty { getString(R.string.yourlocation) }))
            // Zoom level 15 centred on the note's place.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15.0f))
        }
    }

    /** Takes the device's last known location as the note's place and shows it on the map. */
    @SuppressLint("MissingPermission")
    private fun addLocation() {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Takes the newest last known fix among the enabled providers. Example: gps at time 1000
        // and network at 2000 gives the network fix. With none at all, the user is told and
        // nothing changes.
        val location = locationManager.getProviders(true)
            .mapNotNull { locationManager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        if (location == null) {
            Toasty.info(this, getString(R.string.location_unknown), Toasty.LENGTH_SHORT).show()
            return
        }
        // Only the fields change here; the row gets the place at the next saveNote.
        savelatitude = location.latitude.toString()
        savelongitude = location.longitude.toString()
        // A name kept for an earlier place does not name this one; the marker says "Your location".
        longlattext = ""
        setMap()
    }

    /** Saves the picture behind uri as a file of the app and adds it to the slider. */
    private fun addPicture(uri: Uri) {
        // Decoding runs on an IO coroutine, off the main thread. An unreadable picture reaches
        // HandleSendImageSave as null.
        CoroutineScope(Dispatchers.IO).launch {
            HandleSendImageSave(this@ActivityNote, loadBitmap(uri)).run()
        }
    }

    /**
     * Null when the stream cannot be opened or BitmapFactory cannot decode it; any exception is
     * logged, not thrown.
     */
    private fun loadBitmap(uri: Uri): Bitmap? = try {
        contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
    } catch (e: Exception) {
        Log.e("NotePadColor", "Cannot read picture $uri", e)
        null
    }

    /**
     * The checkbox is read when the dialog is built, so ticking it later does not change an open
     * dialog.
     */
    private fun passwordInput(): EditText {
        val userInput = EditText(this)
        userInput.setHint(R.string.layout_password_hint)
        userInput.inputType = InputType.TYPE_CLASS_TEXT or if (binding.showPassCheck.isChecked)
            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_TEXT_VARIATION_PASSWORD
        return userInput
    }

    /**
     * The OK listener gets the password field and this activity to act on the note; Cancel has its
     * own listener.
     */
    fun showPWDialogEncrypt() {
        val userInput = passwordInput()
        AlertDialog.Builder(this)
            .setTitle(R.string.layout_encrypt)
            .setView(userInput)
            .setPositiveButton(android.R.string.ok, PasswordEncryptListener(userInput, this))
            .setNegativeButton(R.string.cancel, PasswordEncryptCancelListener())
            .show()
    }

    fun showPWDecriptDialog() {
        val userInput = passwordInput()
        AlertDialog.Builder(this)
            .setTitle(R.string.layout_decrypt)
            .setView(userInput)
            .setPositiveButton(android.R.string.ok, ShowPwDecryptDialogListener(userInput, this))
            .setNegativeButton(R.string.cancel, ShowPwDecryptDismissListener())
            .show()
    }

    /**
     * A null view gives a null window token.
     */
    fun hideKeyboard(v: View?) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v?.windowToken, 0)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_note, menu)
        // The menu is built after onCreate, so the tick shows the stored favourite state.
        menu.findItem(R.id.menu_favorite).isChecked = noteimportant == 1
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Leaving with the up button saves first.
            android.R.id.home -> {
                saveNote()
                finish()
            }
            R.id.menu_save -> saveNote()
            R.id.menu_favorite -> {
                // A stored note is marked at once; a new one when it is saved.
                noteimportant = if (noteimportant == 1) 0 else 1
                // A new note only changes the field here, and addNote stores it later.
                if (idNote > 0) {
                    if (noteimportant == 1) DB.getInstance(null)?.setFav(idNote)
                    else DB.getInstance(null)?.removeFav(idNote)
                }
                item.isChecked = noteimportant == 1
            }
            R.id.menu_picture -> {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "image/*"
                // The chosen picture comes back in onActivityResult under PICTURE_CHOOSE_GALLERY.
                startActivityForResult(intent, PICTURE_CHOOSE_GALLERY)
            }
            R.id.menu_video -> {
                // ACTION_OPEN_DOCUMENT returns a document Uri, on which onActivityResult can take
                // a lasting read permission.
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                intent.type = "video/*"
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                startActivityForResult(intent, VIDEO_CHOOSE_GALLERY)
            }
            R.id.menu_location -> {
                // Either location permission is enough to read a last known location.
                if (LOCATION_PERMISSIONS.any { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }) {
                    addLocation()
                } else {
                    // The answer comes back in onRequestPermissionsResult under
                    // LOCATION_PERMISSION.
                    requestPermissions(LOCATION_PERMISSIONS, LOCATION_PERMISSION)
                }
            }
            // Only the first picture is printed. substringBefore gives "a.jpg" for "a.jpg,b.jpg,",
            // and "" when there is no picture.
            R.id.menu_print -> PrintHtml.printasHtml(this, binding.notetitle.text.toString(),
                etNote!!.text.toString(), picturestosavetotal.substringBefore(","))
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // A cancelled pick or a result without a Uri changes nothing.
        if (resultCode != RESULT_OK || uri == null) return
        if (requestCode == PICTURE_CHOOSE_GALLERY) {
            addPicture(uri)
        } else if (requestCode == VIDEO_CHOOSE_GALLERY) {
            // The note keeps the video's Uri; the permission to read it must outlive this run.
            try {
                contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } catch (e: SecurityException) {
                Log.e("NotePadColor", "No lasting permission for $uri")
            }
            // The video is kept as its Uri string even when the lasting permission could not be
            // taken.
            savevideo = uri.toString()
            setVideo()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The approximate location alone is enough.
        if (requestCode == LOCATION_PERMISSION && grantResults.contains(PackageManager.PERMISSION_GRANTED)) addLocation()
    }

    override fun onBackPressed() {
        // The note is saved before the activity closes.
        saveNote()
        super.onBackPressed()
    }

    override fun onStop() {
        // The slider's automatic cycling stops while the editor is not visible.
        mDemoSlider?.stopAutoCycle()
        super.onStop()
    }

    companion object {
        /**
         * Request codes that tell the picture, video and permission results apart in the
         * callbacks.
         */
        private const val PICTURE_CHOOSE_GALLERY = 23
        private const val VIDEO_CHOOSE_GALLERY = 24
        private const val LOCATION_PERMISSION = 25
        private val LOCATION_PERMISSIONS =
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }
}
