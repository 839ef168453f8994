/*
 * Shows one saved note without editing it. onCreate reads the note row for the "_id" extra and
 * fills the text, the background colour, a picture slider, a video player and the save* fields.
 * The map callback runs later and reads savelatitude and savelongitude from those fields to place
 * a marker. The menu can change the colour through DialogColors, delete the note, hand it to
 * ActivityNote for editing, write it to a text file for printing, or share it. Ads are set up only
 * when the app is not purchased and consent allows serving.
 */
package de.mivelix.notesappnotizen

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.speech.RecognizerIntent
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.fragment.app.FragmentContainerView

import app.notepad.catnotes.speaktext.SpeakOutText

import com.daimajia.slider.library.SliderLayout
import com.daimajia.slider.library.animations.DescriptionAnimation
import com.daimajia.slider.library.sliderTypes.BaseSliderView
import com.daimajia.slider.library.sliderTypes.DefaultSliderView
import com.daimajia.slider.library.tricks.ViewPagerEx
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.zxing.integration.android.IntentIntegrator

import de.mivelix.notesappnotizen.admobstuff.AdmobAdsAdaptive
import de.mivelix.notesappnotizen.admobstuff.InterstitAdvertising
import de.mivelix.notesappnotizen.application.Application
import de.mivelix.notesappnotizen.configs.Colors
import de.mivelix.notesappnotizen.configs.ConstantsArrays
import de.mivelix.notesappnotizen.configs.Constantsnotes
import de.mivelix.notesappnotizen.constentstuff.ConsentFunctionsKotlin
import de.mivelix.notesappnotizen.database.DB
import de.mivelix.notesappnotizen.databinding.ActivityShownoteBinding
import de.mivelix.notesappnotizen.prefs.Prefs
import de.mivelix.notesappnotizen.utilskotlin.DayNightTools
import de.mivelix.utils.ConnectionDetector
import de.mivelix.utils.ThemeUtil
import de.mivelix.utils.Utils

import es.dmoral.toasty.Toasty

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The activity is its own listener for three things: the colour dialog's result (onSetColor), taps
 * on a slide (onSliderClick) and page changes in the picture slider.
 */
class ShowNote : AppCompatActivity(), DialogColors.OnDialogColorsResultListener,
    BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    var actionBar: ActionBar? = null
    private var adContainer: FrameLayout? = null
    private var admobAdsAdaptive: AdmobAdsAdaptive? = null

    private var binding: ActivityShownoteBinding? = null

    var cd: ConnectionDetector? = null
    /**
     * Index of the note's colour as read from the "color" column. It is used as an index into
     * Colors.arrayColors, not as an ARGB value, and it is passed to ActivityNote unchanged.
     */
    var color: Int = 0
    private lateinit var consentFunctionsKotlin: ConsentFunctionsKotlin

    private var currentColorPosition: Int = 0
    var currentLocation: LatLng? = null

    private lateinit var dayNightTools: DayNightTools
    private var dialogColors: DialogColors? = null

    private lateinit var etNote: TextView
    /**
     * Maps a string index into notepictures to that picture's path or content URI. Empty entries
     * are not added, so keys can have gaps. A HashMap keeps no key order, so the slide order
     * follows the map's iteration order.
     */
    private var file_maps: HashMap<String, String>? = null

    lateinit var hidemaps: FragmentContainerView
    /**
     * Stays 0 when the intent has no "_id" extra. The map callback skips the location at 0, and
     * onSetColor writes to storage only for ids above 0.
     */
    private var idNote: Long = 0

    lateinit var image_options: Array<String>
    var isInternetPresent: Boolean = false
    lateinit var items: Array<String>

    private var latitude: Double = 0.0
    private lateinit var linear: LinearLayout
    private lateinit var linearpass: LinearLayout
    private lateinit var linearvideo: LinearLayout
    private var longitude: Double = 0.0
    /**
     * Title for the map marker. When it is empty, the marker uses the string resource
     * R.string.yourlocation instead.
     */
    private var longlattext: String? = ""
    private lateinit var mContext: Context
    private lateinit var mDemoSlider: SliderLayout

    var mGoogleMap: GoogleMap? = null
    private var mInterstitialAd: InterstitAdvertising? = null
    private var mProgressDialog: ProgressDialog? = null

    var map_holder: SupportMapFragment? = null

    private var menu: Menu? = null
    var myFile: File? = null

    var noteimportant: Int = 0
    var notepictures: ArrayList<String>? = null
    private var oldTextNote: String? = ""
    private var pdffile: File? = null
    var picture: String? = null
    private var picturedeleted: Boolean = false
    private lateinit var prefs: Prefs

    private var savecrypted: String? = ""
    private var sendpdfemail: Boolean = false
    var speakOutText: SpeakOutText? = null
    private lateinit var svNote: ScrollView

    var toolbar: Toolbar? = null
    lateinit var video_options: Array<String>
    var videoframe: FrameLayout? = null
    private lateinit var videotitle: TextView

    /**
     * Copy of savevideo. The video chooser and the delete handler read this field, so it must be
     * set before either of them runs.
     */
    private var savedVideoPath: String = "" //ONLY FOR VIDEO

    private val TAG = "main"

    //PICTURE PATH
    val picturetosave = ""
    /**
     * Raw column values of the note row. They are reset to empty in onCreate and filled only when
     * a row is found, so the map callback sees empty strings for a missing note. savepicture holds
     * a comma-separated list of paths or content URIs.
     */
    private var savepicture: String = ""
    private var savevideo: String = ""
    private var savevoice: String = ""
    private var savelongitude: String = ""
    private var savelatitude: String = ""
    /**
     * Both fields get the normalised picture list, which always ends in a comma once it is set.
     */
    private var picturestosavetotal: String = ""
    private var picturestosavefrombegin: String = ""

    /**
     * Order matters. The views and toolbar are set up first, then the connection is opened, then
     * the note is loaded, and the map is requested last. The map callback can only run after the
     * save* fields are filled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityShownoteBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        mContext = this

        prefs = Prefs(mContext)
        dayNightTools = DayNightTools(mContext)
        consentFunctionsKotlin = ConsentFunctionsKotlin(mContext)

        adContainer = findViewById(R.id.ad_view_container)
        // Both the banner and the interstitial need the app to be unpurchased and
        // ConsentFunctionsKotlin.AdsAreServing() to return true. Otherwise admobAdsAdaptive and
        // mInterstitialAd stay null.
        if (!prefs.isPurchased) {
            if (consentFunctionsKotlin.AdsAreServing()) {
                prepareAdmobBanner()
                prepareinterstitial()
            }
        }

        // The fields are cleared before loading, so a cursor with no rows leaves every media and
        // location value empty and nothing optional is shown.
        this.savepicture = ""
        this.savevideo = ""
        this.savevoice = ""
        this.savelongitude = ""
        this.savelatitude = ""
        this.longlattext = ""
        this.savecrypted = ""
        this.oldTextNote = ""
        // hidemaps is the container view, and map_holder is the fragment inside it under the same
        // id. The container is made visible only when both coordinates are present.
        this.hidemaps = findViewById(R.id.map_holder)
        this.map_holder =
            supportFragmentManager.findFragmentById(R.id.map_holder) as SupportMapFragment?

        this.image_options = resources.getStringArray(R.array.image_optionsshownote)
        this.video_options = resources.getStringArray(R.array.video_optionsshownote)

        this.videotitle = findViewById(R.id.videotitle)
        this.linearvideo = findViewById(R.id.linearvideo)
        // The video, slider and the linearpass and linear views start hidden. The loading code
        // below reveals the video and the slider only when the note has matching data.
        videotitle.visibility = View.GONE
        linearvideo.visibility = View.GONE

        this.mDemoSlider = findViewById(R.id.slider)
        mDemoSlider.visibility = View.GONE

        this.linearpass = findViewById(R.id.linearpass)
        this.linear = findViewById(R.id.linear)
        linearpass.visibility = View.GONE
        linear.visibility = View.GONE

        speakOutText = SpeakOutText(mContext)


        try {
            toolbar = findViewById(R.id.toolbar)
            setSupportActionBar(toolbar)
            actionBar = supportActionBar

            // Only a result of exactly false applies the theme colours. If NightModeActive()
            // returns true or null, the action bar keeps its default look.
            if (dayNightTools.NightModeActive() == false) {
                setThemeColor(ThemeUtil.getTheme(this))
            }

            supportActionBar!!.setDisplayShowHomeEnabled(true)
            actionBar!!.setIcon(R.mipmap.ic_color_notes)
            actionBar!!.setDisplayHomeAsUpEnabled(true)
            actionBar!!.setDisplayShowTitleEnabled(false)

            binding!!.videooptions.setOnClickListener {
                showVideoOnClickChooser()
            }

            // If the connection fails, an errorDbCreate message is shown and the activity is
            // finished.
            try {
                DB.init(this)?.openConnection()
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
            }
            try {
                this.svNote = findViewById(R.id.svNote)
                this.etNote = findViewById(R.id.etNote)
                if (Application.fontActive) {
                    this.etNote.setTypeface(
                        Utils.getTypeface(
                            this,
                            "Roboto_Regular.ttf"
                        )
                    )
                }
                // With no extra the id is 0, so getNoteInfoById is asked for note 0.
                this.idNote = this.intent.getLongExtra("_id", 0)
                try {
                    // A null instance or cursor throws through the !! operator. The handler below
                    // catches it and only logs "No note found", so the screen stays empty.
                    val cursor = DB.getInstance(null)?.getNoteInfoById(this.idNote)!!
                    // A cursor with zero rows skips all loading. Only the first row is used.
                    if (cursor.count > 0) {
                        cursor.moveToFirst()

                        cursor.getInt(cursor.getColumnIndex("id_widget"))
                        this.oldTextNote =
                            cursor.getString(cursor.getColumnIndex("text"))
                        this.color =
                            cursor.getInt(cursor.getColumnIndex("color"))
                        this.etNote.setText(this.oldTextNote)
                        this.currentColorPosition = color
                        // Colours the scroll view from the stored index before any media is set
                        // up.
                        this.setColorWindowNote(color)
                        this.savepicture =
                            cursor.getString(cursor.getColumnIndex("n_picture"))
                        this.savevideo =
                            cursor.getString(cursor.getColumnIndex("n_video"))
                        this.savevoice =
                            cursor.getString(cursor.getColumnIndex("n_voice"))
                        this.savelongitude =
                            cursor.getString(cursor.getColumnIndex("n_longitude"))
                        this.savelatitude =
                            cursor.getString(cursor.getColumnIndex("n_latitude"))
                        this.longlattext =
                            cursor.getString(cursor.getColumnIndex("n_longlattext"))
                        this.savecrypted = cursor.getString(cursor.getColumnIndex("n_crypted"))
                        this.noteimportant = cursor.getInt(cursor.getColumnIndex("n_noteimportant"))

                        // A single path without a comma gets one appended so split always yields a
                        // list. For example, "a.jpg" becomes "a.jpg,", which splits to ["a.jpg",
                        // ""], and the empty second entry is dropped below. "a.jpg,b.jpg," gives
                        // the keys "0" and "1".
                        if (this.savepicture.isNotEmpty()) {
                            this.mDemoSlider.visibility = View.VISIBLE
                            if (!this.savepicture.contains(",")) {
                                this.savepicture = this.savepicture + ","
                            }
                            this.picturestosavetotal = this.savepicture
                            this.picturestosavefrombegin = this.savepicture
                            this.notepictures =
                                ArrayList(savepicture.split(","))
                            this.file_maps = HashMap()
                            for (i in notepictures!!.indices) {
                                Log.e("Pictures", " $i " + notepictures!![i])
                                if (notepictures!![i].isNotEmpty()) {
                                    file_maps!![i.toString()] = notepictures!![i]
                                }
                            }
                            for (name in file_maps!!.keys) {
                                if (!file_maps!![name]!!.contains("content://")) {
                                    val textSliderView = DefaultSliderView(this)
                                    textSliderView.description(name)
                                        .image(File(file_maps!![name]))
                                        .setScaleType(BaseSliderView.ScaleType.FitCenterCrop)
                                        .setOnSliderClickListener(this)
                                    Log.e("Filemaps", " " + file_maps!![name])
                                    // The bundle's "extra" entry carries the path or URI, so
                                    // onSliderClick can recover which picture was tapped.
                                    textSliderView.bundle(Bundle())
                                    textSliderView.bundle.putString(
                                        "extra",
                                        file_maps!![name].toString()
                                    )
                                    this.mDemoSlider.addSlider(textSliderView)
                                } else {
                                    val textSliderView = DefaultSliderView(this)
                                    textSliderView.description(name)
                                        .image(file_maps!![name]!!.toUri())
                                        .setScaleType(BaseSliderView.ScaleType.FitCenterCrop)
                                        .setOnSliderClickListener(this)
                                    Log.e("Filemaps", " " + file_maps!![name])
                                    textSliderView.bundle(Bundle())
                                    textSliderView.bundle.putString(
                                        "extra",
                                        file_maps!![name].toString()
                                    )
                                    this.mDemoSlider.addSlider(textSliderView)
                                }
                            }
                            // Sets the slide transition, the indicator position, the description
                            // animation and a 4000 ms auto-cycle interval. onStop stops the
                            // cycling.
                            this.mDemoSlider.setPresetTransformer(SliderLayout.Transformer.RotateUp)
                            this.mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Top)
                            this.mDemoSlider.setCustomAnimation(DescriptionAnimation())
                            this.mDemoSlider.setDuration(4000L)
                            this.mDemoSlider.addOnPageChangeListener(this)
                        } else {
                            this.mDemoSlider.visibility = View.GONE
                        }
                        // Both SDK branches take the same steps. A file path shows the player only
                        // if the file still exists, while a content URI is shown without any
                        // check. stopPlayer right after setSource keeps the video from playing on
                        // open. Failures are swallowed, and the player stays hidden or empty.
                        if (this.savevideo.isNotEmpty()) {
                            try {
                                this.savedVideoPath = this.savevideo
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    if (!this.savedVideoPath.contains("content://")) {
                                        val f = File(this.savedVideoPath)
                                        if (f.exists()) {
                                            videotitle.visibility = View.VISIBLE
                                            linearvideo.visibility = View.VISIBLE
                                            try {
                                                binding?.andExoPlayerView?.setSource(
                                                    f.absolutePath
                                                )
                                                binding?.andExoPlayerView?.stopPlayer()
                                            } catch (e: Exception) {
                                                e.stackTrace
                                            }
                                        }
                                    } else {
                                        videotitle.visibility = View.VISIBLE
                                        linearvideo.visibility = View.VISIBLE
                                        Log.e("Saveduri", " is" + this.savedVideoPath)
                                        try {
                                            binding?.andExoPlayerView?.setSource(
                                                this.savedVideoPath.toUri().toString()
                                            )
                                            binding?.andExoPlayerView?.stopPlayer()
                                        } catch (e2: Exception) {
                                            e2.stackTrace
                                        }
                                    }
                                } else {
                                    if (!this.savedVideoPath.contains("content://")) {
                                        val f = File(this.savedVideoPath)
                                        if (f.exists()) {
                                            videotitle.visibility = View.VISIBLE
                                            linearvideo.visibility = View.VISIBLE
                                            try {
                                                binding?.andExoPlayerView?.setSource(
                                                    f.absolutePath
                                                )
                                                binding?.andExoPlayerView?.stopPlayer()
                                            } catch (e3: Exception) {
                                                e3.stackTrace
                                            }
                                        }
                                    } else {
                                        videotitle.visibility = View.VISIBLE
                                        linearvideo.visibility = View.VISIBLE
                                        try {
                                            binding?.andExoPlayerView?.setSource(
                                                this.savedVideoPath.toUri().toString()
                                            )
                                            binding?.andExoPlayerView?.stopPlayer()
                                        } catch (e4: Exception) {
                                            e4.stackTrace
                                        }
                                    }
                                }
                            } catch (e5: Exception) {
                            }
                        }
                    }
                } catch (e6: Exception) {
                    de.mivelix.utils.Log.e("Error", "No note found")
                }
                // This jumps to the top. The smooth scroll to (0, 0) then
                // keeps the view at the start of the note.
                this.svNote.fullScroll(View.FOCUS_UP)
                this.svNote.smoothScrollTo(0, 0)
            } catch (e7: Exception) {
                // Catches failures while finding the note views or setting the font. It shows
                // errorFillData and closes the activity.
                AlertDialogWindow.showMessage(
                    this,
                    R.string.titleError,
                        R.string.errorFillData,
                    R.drawable.ic_error,
                    e7
                )
                finish()
            }

        } catch (e10: Exception) {
            e10.printStackTrace()
            finish()
        }
        // getMapAsync calls back later, after onCreate has returned. By then the save* fields hold
        // the loaded values.
        this.map_holder!!.getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(googleMap: GoogleMap) {
                // Stores the map first, because every step below goes through mGoogleMap.
                loadMap(googleMap)
                try {
                    mGoogleMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL
                    // In night mode the raw night style is loaded. Otherwise null is passed, which
                    // keeps the default map style. Any failure here is only printed, and the
                    // marker is still placed.
                    mGoogleMap!!.setMapStyle(
                        (if (dayNightTools.NightModeActive()!!) MapStyleOptions.loadRawResourceStyle(
                            this@ShowNote,
                            R.raw.mapstyle_night
                        ) else null))
                } catch (e4: Exception) {
                    e4.printStackTrace()
                }
                // Skipped for id 0. Both coordinates are stored as strings and must be non-empty
                // before they are parsed into a LatLng.
                if (idNote != 0L) {
                    try {
                        if (savelatitude != "" && savelongitude != "") {
                            hidemaps.visibility = View.VISIBLE
                            currentLocation = LatLng(
                                savelatitude.toDouble(),
                                savelongitude.toDouble()
                            )
                            // With no saved place text, the marker is titled with the generic
                            // location string. Otherwise it uses longlattext. Both paths centre
                            // the camera on the point at zoom level 15.
                            if (longlattext!!.isEmpty()) {
                                mGoogleMap!!.addMarker(
                                    MarkerOptions()
                                        .title(resources.getString(R.string.yourlocation))
                                        .draggable(false)
                                        .position(currentLocation!!)
                                )
                                mGoogleMap!!.moveCamera(
                                    CameraUpdateFactory.newLatLngZoom(
                                        currentLocation!!,
                                        15.0f
                                    )
                                )
                            } else {
                                mGoogleMap!!.addMarker(
                                    MarkerOptions()
                                        .title(longlattext)
                                        .draggable(false)
                                        .position(currentLocation!!)
                                )
                                mGoogleMap!!.moveCamera(
                                    CameraUpdateFactory.newLatLngZoom(
                                        currentLocation!!,
                                        15.0f
                                    )
                                )
                            }
                        }
                    } catch (e5: NullPointerException) {
                        Log.e("Mapready", "Nullpointer on Map Ready")
                    }
                }
            }
        })
    }

    /**
     * Keeps the map ready for onMapReady and any later use.
     */
    private fun loadMap(googleMap: GoogleMap) {
        mGoogleMap = googleMap
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu is kept in a field as well as inflated from R.menu.shownote.
        this.menu = menu
        getMenuInflater().inflate(R.menu.shownote, menu)
        return true
    }

    /**
     * Every handled item still falls through to super.onOptionsItemSelected, and its result is
     * returned. Any exception escaping a branch is printed, and the method returns false.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        try {
            when (item.itemId) {
                android.R.id.home -> {
                    finish()
                }

                R.id.MENU_CHANGE_COLOR_ID -> {
                    try {
                        // The dialog is built once and reused. idNote is assigned again before
                        // every show because newInstance receives it as an Int. The chosen colour
                        // comes back through onSetColor.
                        if (dialogColors == null) {
                            dialogColors = DialogColors().newInstance(idNote.toInt())
                        }
                        dialogColors!!.idNote = idNote
                        ConstantsArrays.isfragment = 0
                        dialogColors!!.show(getSupportFragmentManager(), "dialogColors")
                    } catch (e: Exception) {
                        AlertDialogWindow.showMessage(
                            this,
                            R.string.titleError,
                            R.string.errorCreateDialogColor,
                            R.drawable.ic_error,
                            e
                        )
                    }
                }

                // The delete only runs after the user confirms. The positive listener removes the
                // video file when savedVideoPath names an existing file, then deletes the note by
                // idNote. A content URI is not an existing File, so its media is left alone.
                R.id.MENU_DELETE_ID -> {
                    AlertDialogWindow.showConfirmMessage(this,
                        R.string.titleConfirm,
                        R.string.textConfirmDelete,
                        R.drawable.ic_delete,
                        R.string.btn_negative,
                        R.string.btn_positive,
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                try {
                                    try {
                                        if (picturetosave.isNotEmpty()) {
                                            val myfilepicture = File(picturetosave)
                                            if (myfilepicture.exists()) {
                                                myfilepicture.delete() //DELETE PICTURE IF EXISTS
                                            }
                                        }
                                    } catch (en: NullPointerException) {
                                    }
                                    try {
                                        if (savedVideoPath.isNotEmpty()) {
                                            val myfilevideo = File(savedVideoPath)
                                            if (myfilevideo.exists()) {
                                                videotitle.visibility = View.GONE
                                                linearvideo.visibility = View.GONE
                                                myfilevideo.delete() //DELETE VIDEO IF EXISTS
                                            }
                                        }
                                    } catch (e: Exception) {
                                    }
                                    // Reached after the file steps, whether or not they removed
                                    // anything, because their errors are swallowed.
                                    DB.getInstance(null)?.deleteNote(idNote)

                                } catch (e2: Exception) {
                                    try {
                                        AlertDialogWindow.showMessage(
                                            this@ShowNote,
                                            R.string.titleError,
                                            R.string.errorDelete,
                                            R.drawable.ic_error,
                                            e2
                                        )
                                    } catch (e3: Exception) {
                                        e3.printStackTrace()
                                    }
                                    // On a failed delete the error is shown, and returning here
                                    // keeps the activity open instead of finishing it.
                                    return
                                }
                                try {
                                    // The activity closes only after a successful delete, so the
                                    // user never comes back to a note that no longer exists.
                                    finish()
                                    dialog.dismiss()
                                } catch (e4: Exception) {
                                    e4.printStackTrace()
                                }
                            }
                        },
                        null
                    )
                }

                R.id.MENU_EDIT_ID -> {
                    try {
                        // Hands ActivityNote the id, the text currently shown and the colour
                        // index. Finishing here means back navigation does not return to a view
                        // that could now be out of date.
                        val intent = Intent(this.applicationContext, ActivityNote::class.java)
                        intent.putExtra("_id", idNote)
                        intent.putExtra("text", etNote.getText().toString())
                        intent.putExtra("color", color)

                        startActivity(intent)
                        finish()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        AlertDialogWindow.showMessage(
                            this,
                            R.string.titleError,
                            R.string.errorGetData,
                            R.drawable.ic_error,
                            e
                        )
                    }
                }

                R.id.MENU_PRINT -> {
                    AlertDialogWindow.showConfirmMessage(this,
                        R.string.printnote,
                        R.string.printnotemessage,
                        R.drawable.ic_error,
                        R.string.no,
                        R.string.yes,
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                val printdir = Utils.getPrintDir()
                                try {
                                    val date = SimpleDateFormat("dd-MMM-yyyy").format(Date())

                                    // The print file always has the same name in
                                    // Constantsnotes.DIRECTORY_PRINT. createNewFile does nothing
                                    // if the file already exists, and FileOutputStream truncates
                                    // it, so each print overwrites the last one. Write errors are
                                    // ignored.
                                    myFile = File(Constantsnotes.DIRECTORY_PRINT + "printme.txt")
                                    myFile!!.createNewFile()
                                    val fOut = FileOutputStream(myFile)
                                    val myOutWriter = OutputStreamWriter(fOut)
                                    myOutWriter.append(etNote.getText().toString())
                                    myOutWriter.close()
                                    fOut.close()
                                } catch (e: Exception) {
                                }

                                try {
                                    // If writing failed and myFile is still null, the !! throws.
                                    // That failure, and the case where no app can view plain text,
                                    // both end in the noprintsoft toast.
                                    val uri = mediaUri(myFile!!.path)
                                    val intent = Intent()
                                    intent.setAction(Intent.ACTION_VIEW)
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    intent.setDataAndType(uri, "text/plain")
                                    startActivity(intent)
                                } catch (e: Exception) {
                                    Toasty.error(
                                        this@ShowNote,
                                        resources.getString(R.string.noprintsoft),
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            }
                        },
                        null
                    )
                }

                R.id.MENU_PDF -> {
                    AlertDialogWindow.showConfirmMessage(this,
                        R.string.pdftitle,
                        R.string.pdfmessage,
                        R.drawable.ic_error,
                        R.string.no,
                        R.string.yes,
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                            }
                        },
                        null
                    )
                }

                R.id.action_emailpdf -> {
                    sendpdfemail = true
                }

                R.id.MENU_SHARE -> {
                    // Shares only the note text. Pictures, video and location are not included.
                    Utils.shareTextTo(this, etNote.getText().toString())
                }
            }
            return super.onOptionsItemSelected(item)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }


    /**
     * The background is recoloured in every case. The new colour is stored only for a real note id
     * above 0, so an id of 0 changes just the view.
     */
    override fun onSetColor(idNote: Long, color: Int) {
        try {
            setColorWindowNote(color)
            if (idNote > 0) {
                DB.getInstance(null)?.changeColorNote(idNote, color)
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The speech helper is released here and again in onDestroy.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        speakOutText?.destroy()
        finish()
    }

    /**
     * The connection is opened again on every start, so it is available when returning from
     * another activity. A failure shows errorUnknown but leaves the activity open.
     */
    override fun onStart() {
        try {
            super.onStart()
            DB.init(this)?.openConnection()
        } catch (e: Exception) {
            e.printStackTrace()
            AlertDialogWindow.showMessage(
                this,
                R.string.titleError,
                R.string.errorUnknown,
                R.drawable.ic_error,
                e
            )
        }
    }


    override fun onDestroy() {
        try {
            speakOutText?.destroy()
            super.onDestroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads back the resolved ARGB colour, not the index. It relies on setBackgroundColor having
     * put a ColorDrawable on svNote; any other background fails the cast.
     */
    private fun getColorNote(): Int {
        val background = svNote.background
        return (background as ColorDrawable).color
    }

    /**
     * color indexes Colors.arrayColors, which holds colour resource ids resolved through
     * ContextCompat.getColor. For example, index 3 resolves arrayColors[3]. An out-of-range index
     * throws and is caught, which leaves the old background but the new currentColorPosition.
     */
    private fun setColorWindowNote(color: Int) {
        try {
            currentColorPosition = color
            svNote.setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    Colors.arrayColors[color]
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
    }

    /**
     * Two sources of text are handled. Speech results arrive under SPEECH_REQUEST_CODE, and only
     * the first recognised string is used. A scanner result is checked for every request code, and
     * parseActivityResult returns null for codes that are not its own.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SPEECH_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                val result = data!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                val spokenText = result!![0]
                if (spokenText != null) {
                    // The newline is added only when there is existing text. For example, empty
                    // text plus "eggs" gives "eggs", while "Milk" plus "eggs" gives "Milk\neggs".
                    if (TextUtils.isEmpty(etNote.getText().toString())) {
                        etNote.setText(etNote.getText().toString() + spokenText)
                    } else {
                        etNote.setText(etNote.getText().toString() + "\n" + spokenText)
                    }
                }
            }
        }

        val scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (scanningResult != null) {
            val scanContent = scanningResult.getContents()
            if (scanContent != null) {
                if (TextUtils.isEmpty(etNote.getText().toString())) {
                    etNote.setText(etNote.getText().toString() + scanContent)
                } else {
                    etNote.setText(etNote.getText().toString() + "\n" + scanContent)
                }
            }
        }
    }

    /**
     * Needs actionBar to be set already, so it is called only after supportActionBar is read in
     * onCreate. The action bar and stacked bar use the main theme colour. On Lollipop and later,
     * the navigation bar gets the main colour and the status bar gets the system colour.
     */
    fun setThemeColor(theme: ThemeUtil.M_THEME?) {
        actionBar!!.setBackgroundDrawable(
            ColorDrawable(
                ThemeUtil.getMainColor(
                    this,
                    theme
                )
            )
        )
        actionBar!!.setStackedBackgroundDrawable(
            ColorDrawable(
                ThemeUtil.getMainColor(
                    this,
                    theme
                )
            )
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ThemeUtil.getMainColor(this, theme))
            getWindow().setStatusBarColor(ThemeUtil.getSystemColor(this, theme))
        }
    }

    /**
     * The item positions follow R.array.image_optionsshownote: 0 opens the picture and 1 shares
     * it. Opening needs an existing file, so a content URI path does nothing. Sharing passes the
     * path through mediaUri, so both kinds work.
     */
    private fun showPictureOnClickChooser(filepathimage: String) {
        val builder = AlertDialog.Builder(
            this
        )
        builder.setTitle(resources.getString(R.string.chooseonclickimage))
        builder.setIcon(R.mipmap.ic_color_notes)
        builder.setItems(image_options as Array<CharSequence>, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, item: Int) {
                if (item == 0) {
                    val file = File(filepathimage)
                    if (file.exists()) {
                        Log.e("picture to open", picturetosave)
                        onClickOpenMedia(file)
                    }
                } else if (item == 1) {
                    val share = Intent(Intent.ACTION_SEND)
                    share.type = "*/*"
                    share.putExtra(Intent.EXTRA_STREAM, mediaUri(filepathimage))
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivity(Intent.createChooser(share, ""))
                }
            }
        })
        builder.create().show()
    }

    /**
     * The item positions follow R.array.video_optionsshownote: 0 views the video and 1 shares it.
     * Both go through mediaUri and grant read permission to the receiving app.
     */
    private fun showVideoOnClickChooser() {
        val builder = AlertDialog.Builder(
            this
        )
        builder.setTitle(resources.getString(R.string.chooseonclickimage))
        builder.setIcon(R.mipmap.ic_color_notes)
        builder.setCancelable(true)
        builder.setItems(video_options as Array<CharSequence>, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, item: Int) {
                if (item == 0) {
                    if (savedVideoPath.isNotEmpty()) {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.setDataAndType(mediaUri(savedVideoPath), "video/*")
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        startActivity(
                            Intent.createChooser(
                                intent,
                                resources.getString(R.string.choose_videoplayer)
                            )
                        )
                    }
                } else if (item == 1) {
                    val share =
                        Intent(Intent.ACTION_SEND)
                    share.type = "video/*"
                    // With an empty path the share intent still opens, just without a stream
                    // attached.
                    if (savedVideoPath != "")
                        share.putExtra(
                            Intent.EXTRA_STREAM, mediaUri(savedVideoPath)
                        )
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivity(
                        Intent.createChooser(
                            share,
                            resources.getString(R.string.share_video)
                        )
                    )
                }
            }
        })
        builder.create().show()
    }

    /**
     * Builds the URI through the app's FileProvider authority. getUriForFile throws for a file
     * outside the provider's configured paths, and the !! throws for null. The NEW_TASK flag lets
     * the viewer start as a separate task.
     */
    fun onClickOpenMedia(photoFile: File?) {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setAction(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(
            FileProvider.getUriForFile(
                applicationContext, "de.mivelix.notesappnotizen.fileprovider", photoFile!!
            ),
            "image/*"
        )
        startActivity(intent)
    }

    /** Other apps get a file through the FileProvider (a file:// Uri is refused), a content Uri as it is. */
    private fun mediaUri(path: String): Uri =
        if (path.contains("content://")) path.toUri()
        else FileProvider.getUriForFile(applicationContext, "de.mivelix.notesappnotizen.fileprovider", File(path))

    override fun onStop() {
        // The slider is a lateinit field, so this check avoids a crash when onCreate failed before
        // assigning it.
        if (::mDemoSlider.isInitialized) {
            mDemoSlider.stopAutoCycle()
        }
        super.onStop()
    }

    /**
     * The "extra" entry holds the picture's path or URI. String concatenation turns a missing
     * entry into the text "null". The toast shows the path, and then the chooser opens.
     */
    override fun onSliderClick(slider: BaseSliderView) {
        Toasty.info(this, "" + slider.bundle.get("extra"), Toast.LENGTH_SHORT).show()
        showPictureOnClickChooser("" + slider.bundle.get("extra"))
    }

    override fun onPageSelected(position: Int) {
        Log.d("Slider Demo", "Page Changed: " + position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * On KitKat and later, one file is sent to the media scanner. Older versions broadcast a
     * media-mounted intent for the whole external storage directory instead.
     */
    private fun scanmedia(file: File) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(file)
            sendBroadcast(intent)
            return
        }
        sendBroadcast(
            Intent(
                Intent.ACTION_MEDIA_MOUNTED,
                Uri.parse("file://" + Environment.getExternalStorageDirectory())
            )
        )
    }

    /**
     * admobAdsAdaptive is null when ads were not set up, so resume and pause are skipped then.
     */
    override fun onResume() {
        super.onResume()
        admobAdsAdaptive?.resume()
    }

    override fun onPause() {
        admobAdsAdaptive?.pause()
        super.onPause()
    }

    /**
     * Needs adContainer, which onCreate looks up before calling this. A missing container makes
     * the !! throw.
     */
    fun prepareAdmobBanner() {
        admobAdsAdaptive = AdmobAdsAdaptive(mContext, adContainer!!)
        admobAdsAdaptive!!.prepareAdmobBanner()
    }

    fun prepareinterstitial() {
        this.mInterstitialAd = InterstitAdvertising(this)
    }

    /**
     * Checks the purchase flag again at show time. mInterstitialAd is null when
     * prepareinterstitial never ran, and then nothing is shown.
     */
    fun showInterstitial() {
        if (!prefs.isPurchased) {
            mInterstitialAd?.showInterstitial()
        }
    }



    /**
     * avatarURI lives on the companion, so every instance shares it. SPEECH_REQUEST_CODE is the
     * request code that onActivityResult matches for speech results.
     */
    companion object {
        var avatarURI: Uri? = null

        private const val SPEECH_REQUEST_CODE = 0
    }
}
