/*
 * Hosts the app's main screen: a drawer and a bottom navigation bar that swap fragments into the
 * container, plus entries that open other activities. onCreate wires everything in a set order:
 * binding, connection and billing helpers, prefs, bottom navigation, database, toolbar, theme,
 * consent and ads, permissions, drawer menu, profile name, and the rate prompt. The purchase flag
 * in Prefs is the shared state. onResume and onBackPressed rebuild it from the subscription and
 * one-time flags, and the tab handlers, the drawer sync entry and the ad code read it to choose
 * between content, ads and the options dialog from customdialog. Public methods such as setBadge,
 * hideBottomNav and showTrialDialog change the bar and show dialogs on request.
 */
package de.mivelix.notesappnotizen

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.android.billingclient.api.SkuDetails
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.button.MaterialButton
import com.google.android.material.navigation.NavigationView
import com.kobakei.ratethisapp.RateThisApp
import de.mivelix.calculator2.StartActivity
import de.mivelix.calendar.MainActivityCalendar
import de.mivelix.currencyconverter.MainActivityCurrency
import de.mivelix.discount.MainActivityDiscount
import de.mivelix.notesappnotizen.admobstuff.AdmobAdsAdaptive
import de.mivelix.notesappnotizen.admobstuff.InterstitAdvertising
import de.mivelix.notesappnotizen.application.Application
import de.mivelix.notesappnotizen.billing.BillingHelperOneTime
import de.mivelix.notesappnotizen.billing.BillingHelperSubscriptionSubsPrefMultiSKUS
import de.mivelix.notesappnotizen.billing.PriceInfo
import de.mivelix.notesappnotizen.configs.Colors
import de.mivelix.notesappnotizen.constentstuff.CheckConsent
import de.mivelix.notesappnotizen.database.DB
import de.mivelix.notesappnotizen.databinding.ActivityMaindrawerBinding
import de.mivelix.notesappnotizen.dialog.SettingThemeDialogFragment
import de.mivelix.notesappnotizen.fragments.CartFragment
import de.mivelix.notesappnotizen.fragments.FavoritesFragment
import de.mivelix.notesappnotizen.fragments.HomeFragment
import de.mivelix.notesappnotizen.fragments.ToDoListFragment
import de.mivelix.notesappnotizen.fragments.VoiceFragment
import de.mivelix.notesappnotizen.gdrivebackupactive.ActivityGdrive
import de.mivelix.notesappnotizen.localbackup.LocalBackupActivity
import de.mivelix.notesappnotizen.notescats.NotesCatsFragment
import de.mivelix.notesappnotizen.prefs.Prefs
import de.mivelix.notesappnotizen.premiumneu.SubscriptionActivityMulti
import de.mivelix.notesappnotizen.shoppinglist.CartCatsFragment
import de.mivelix.notesappnotizen.utilskotlin.DayNightTools
import de.mivelix.record.activities.MainActivityRecords
import de.mivelix.utils.CircleImageView
import de.mivelix.utils.ConnectionDetector
import de.mivelix.utils.ThemeUtil
import de.mivelix.utils.Utils
import de.mivelix.utils.showToasty
import es.dmoral.toasty.Toasty
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Random

/**
 * Implements the theme dialog's click listener through onClickTheme, and PriceInfo, whose two
 * callbacks are left empty here.
 */
class ActivityMain : AppCompatActivity(), SettingThemeDialogFragment.OnThemeItemClickListener, PriceInfo {
    private var checkConsent: CheckConsent? = null
    var cd: ConnectionDetector? = null
    /**
     * Filled in onCreate with every item of the drawer menu in menu order, so the drawer listener
     * can look up an item's position.
     */
    val items = mutableListOf<MenuItem>()
    private var user_image: CircleImageView? = null
    var isInternetPresent = false
    private lateinit var context: Context

    lateinit var mainLayout: RelativeLayout
    private var mInterstitialAd: InterstitAdvertising? = null
    var picture: String? = null
    private var menu: Menu? = null
    var c1: Cursor? = null

    var toolbar: Toolbar? = null
    private var admobAdsAdaptive: AdmobAdsAdaptive? = null
    private var actionBar: ActionBar? = null
    /**
     * Time in milliseconds of the last back press that showed the exit hint; it is zero until
     * then, so the first press always shows the hint.
     */
    private var exitTime: Long = 0

    private var conn: ConnectionDetector? = null
    private lateinit var prefs: Prefs
    private lateinit var dayNightTools: DayNightTools

    /**
     * Points at the ProfilePrefs file; it is assigned in onCreate after the name click listener is
     * set, and is read by that listener and by onActivityResult.
     */
    lateinit var sharedpreferences: SharedPreferences

    private lateinit var binding: ActivityMaindrawerBinding


    private var mDrawerLayout: DrawerLayout? = null

    private var mSearchView: SearchView? = null
    private var lvNotes: ListView? = null

    var navigationView: NavigationView? = null
    lateinit var bottomNavigation: BottomNavigationView
    private val REQUEST_CODE_ACTIVITY_NOTE = 1

    private var billingHelperOneTime: BillingHelperOneTime? = null
    private var billingHelperSubscriptionSubsPrefMultiSKUS: BillingHelperSubscriptionSubsPrefMultiSKUS? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMaindrawerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        context = this
        conn = ConnectionDetector(context)

        // Only logs whether a connection exists; the result changes nothing else.
        if (conn!!.hasWifiConnection()) {
            Log.e("NotePadColor", "Wifi or mobile is activ")
        }

        // Both helpers get this activity as their PriceInfo listener; their queryPurchases runs on
        // every onResume, before checkPurchase reads the stored flags.
        billingHelperOneTime = BillingHelperOneTime(context, this, resources.getString(R.string.product_id_purchase),false)
        billingHelperSubscriptionSubsPrefMultiSKUS = BillingHelperSubscriptionSubsPrefMultiSKUS(context, this)

        Log.e("NotePadColor", "size colors is " + Colors.arrayColors.size)

        prefs = Prefs(context)
        dayNightTools = DayNightTools(context)

        // bottomNavigation must be assigned before bottomlistener runs, since that setup reads
        // this lateinit field; setBadge, removeBadge and hideBottomNav also depend on it.
        bottomNavigation = findViewById(R.id.bottom_navigation)
        // Load Bottom Navigation
        bottomlistener();


        try {
            super.onStart()
            // The database is opened here; any failure is shown in an error dialog, and onCreate
            // carries on so the screen still loads.
            val db = DB.init(this)
            db?.openConnection()
        } catch (e: Exception) {
            e.printStackTrace()
            AlertDialogWindow.showMessage(this, R.string.titleError, R.string.errorUnknown, R.drawable.ic_error, e)
        }

        // Home is committed before the toolbar and drawer are set up, so the container has a
        // fragment even if the toolbar step below fails and returns early.
        openFragment(HomeFragment.newInstance("", ""), HomeFragment.TAG)

        navigationView = findViewById(R.id.nav_view)

        // If the toolbar cannot be installed, the error dialog is shown and onCreate returns,
        // skipping theme, consent, ads, drawer and rate setup, and actionBar stays null.
        try {

            mainLayout = binding.mainlayout
            toolbar = findViewById(R.id.toolbar)
            setSupportActionBar(toolbar)

            actionBar = supportActionBar
            if (Application.fontActive){
                Utils.applyFontForToolbarTitle(this)
            }
            supportActionBar!!.setDisplayShowHomeEnabled(true)

        } catch (e: Exception) {
            e.printStackTrace()
            AlertDialogWindow.showMessage(this, R.string.titleError, R.string.errorActionBar, R.drawable.ic_error, e)
            return
        }

        // The saved theme colors are applied only in day mode; in night mode the layout's own
        // colors stay.
        if (dayNightTools.NightModeActive() == false) {
            val theme = ThemeUtil.getTheme(this)
            setThemeColor(theme)
        }



        // Create instance and init Consent Class
        val activity: Activity = this

        checkConsent = CheckConsent(activity)
        // Consent is checked only for users who have not purchased and whom CheckConsent places in
        // Europe; purchased users skip consent and ads entirely.
        if (!prefs.isPurchased){
            val isEurope = checkConsent!!.IsUserinEurope()
            if (isEurope){
                checkConsent!!.initConsentCheck()
            }
        }


        // Banner and interstitial are created only when the user has not purchased and ads are
        // serving. Otherwise the banner container is hidden, and admobAdsAdaptive and
        // mInterstitialAd stay null, which onResume, onPause and showInterstitial check for.
        if (!prefs.isPurchased) {
            if (checkConsent!!.AdsAreServing()) {
                binding.adViewContainer.visibility = View.VISIBLE
                prepareAdmobBanner()
                prepareinterstitial()
            }else{
                binding.adViewContainer.visibility = View.GONE
            }
            if (!checkConsent!!.AdsAreServing()) {
                Log.e("CONSENTSTUFF", " Ads are not serving")
            } else {
                Log.e("CONSENTSTUFF", " Ads are serving OK")
            }
        }



        // On API 23 and up, storage access is requested at start when either permission is
        // missing; the answer comes back in onRequestPermissionsResult under
        // PERMISSION_WRITE_STORAGE, which only logs it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            if (!hasPermissions(context, *permissions)) {
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_WRITE_STORAGE)
            }
        }

        // Initialize the Drawer.
        mDrawerLayout = findViewById(R.id.drawer_layout)
        // The toggle ties the toolbar's home button to the drawer; syncState sets its icon to
        // match whether the drawer is open or closed.
        val mDrawerToggle = ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        mDrawerLayout!!.addDrawerListener(mDrawerToggle)
        mDrawerToggle.syncState()


        menu = navigationView!!.menu

        // get menu size
        val len = menu!!.size()

        // get menu's item
        var i = 0
        // Copies the drawer menu's items one by one, because Menu only offers indexed access.
        while (i < len) {
            items.add(menu!!.getItem(i))
            i++
        }

        // Name
        val editName = navigationView!!.getHeaderView(0).findViewById(R.id.txt_name_nav) as TextView
        // Tapping the name opens a dialog with a text field. OK stores the text under Name in the
        // ProfilePrefs file and shows it in the header, while Cancel drops it. The listener reads
        // sharedpreferences only on a click, after onCreate has assigned it below.
        editName.setOnClickListener {
            val builder = AlertDialog.Builder(this@ActivityMain)
            builder.setTitle(resources.getString(R.string.entername))
            builder.setIcon(R.mipmap.ic_color_notes)

            val inflater = LayoutInflater.from(this@ActivityMain)
            val root = findViewById<View>(android.R.id.content) as ViewGroup
            val dialogView = inflater.inflate(R.layout.text_input_name, root, false)
            val input = dialogView.findViewById(R.id.input) as EditText

            builder.setView(dialogView)
            builder.setPositiveButton(android.R.string.ok) { dialog, whichButton ->
                dialog.dismiss()

                val editor = sharedpreferences.edit()
                editor.putString(Name, input.text.toString())

                editor.apply()
                editName.text = input.text.toString()
            }
            builder.setNegativeButton(android.R.string.cancel) { dialog, whichButton -> dialog.cancel() }
            builder.show()
        }
        if (Application.fontActive) {
            editName.typeface = Utils.getTypeface(this, "Roboto_Regular.ttf")
        }
        // The stored name replaces the header text only when the key exists; otherwise the
        // layout's default text stays, and yourname is the fallback getString returns for a null
        // value.
        sharedpreferences = getSharedPreferences(ProfilePREFERENCES, Context.MODE_PRIVATE)
        if (sharedpreferences.contains(Name)) {
            editName.text = sharedpreferences.getString(Name, resources.getString(R.string.yourname))
        }


        // Each drawer item either swaps the fragment in the container, opens another activity or
        // shows a dialog. After the when, the drawer is closed and true marks the item as handled.
        // The share entry returns early, so the drawer stays open behind the chooser.
        navigationView!!.setNavigationItemSelectedListener { menuItem -> // update highlight
            menuItem.isChecked = true

            val position = items.indexOf(menuItem)
            when (menuItem.itemId) {
                R.id.nav_notes_categories -> {

                    openFragment(NotesCatsFragment.newInstance("",""), NotesCatsFragment.TAG)

                }
                R.id.nav_marktet_categories -> {

                    openFragment(CartCatsFragment.newInstance("",""), CartCatsFragment.TAG)

                }
                // The theme picker opens only in day mode. Any earlier picker found by its tag is
                // removed in the same transaction, so at most one is shown. The dialog starts on
                // the saved theme and gets this activity, which implements its click listener.
                R.id.nav_changetheme -> if (dayNightTools.NightModeActive() == false) {
                    val fragmentManager = supportFragmentManager
                    val ft = fragmentManager.beginTransaction()
                    val prev = fragmentManager.findFragmentByTag("SettingThemeDialogFragment")
                    if (prev != null) {
                        ft.remove(prev)
                    }
                    val dialogFragment = SettingThemeDialogFragment(this, 0, ThemeUtil.getTheme(this))
                    dialogFragment.show(ft, "SettingThemeDialogFragment")
                } else {
                    Toasty.info(context, getString(R.string.night_mode_active), Toast.LENGTH_LONG).show()
                }
                R.id.nav_settings -> {
                    val intent = Intent()
                    intent.setClass(this@ActivityMain, SetPreferenceActivity::class.java)
                    startActivity(intent)
                }
                    // Purchased users get a notice instead of the subscription screen.
                    R.id.nav_premiumversion ->{
                    if (!prefs.isPurchased){

                        val intent = Intent()
                        intent.setClass(this@ActivityMain, SubscriptionActivityMulti::class.java)
                        startActivity(intent)

                    }else{
                        Toasty.info(context, resources.getString(R.string.already_bought), Toast.LENGTH_LONG).show()
                    }
                    }
                R.id.nav_consent ->{

                    checkConsent?.loadFormoptionsfromUserlink()

                }
                R.id.nav_calculator ->{

                    val intent = Intent()
                    intent.setClass(this@ActivityMain, StartActivity::class.java)
                    startActivity(intent)
                }
                R.id.nav_currency ->{
                    val intent = Intent()
                    intent.setClass(this@ActivityMain, MainActivityCurrency::class.java)
                    startActivity(intent)
                }
                R.id.nav_calendar ->{
                    val intent = Intent()
                    intent.setClass(this@ActivityMain, MainActivityCalendar::class.java)
                    startActivity(intent)
                }
                R.id.nav_discount -> {
                    val intent = Intent()
                    intent.setClass(this@ActivityMain, MainActivityDiscount::class.java)
                    startActivity(intent)
                }
                // On API 23 and up, the recorder opens only once RECORD_AUDIO is granted. If it is
                // missing, the request goes out and onRequestPermissionsResult opens the recorder
                // when the grant arrives. Older versions open it directly.
                R.id.nav_voicerecorder -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        var permissions = arrayOf<String>(Manifest.permission.RECORD_AUDIO)
                        if (!hasPermissions(context, *permissions)) {
                            ActivityCompat.requestPermissions(this@ActivityMain, permissions, PERMISSION_AUDIO_RECORDING)
                        } else {
                            val intent = Intent()
                            intent.setClass(this@ActivityMain, MainActivityRecords::class.java)
                            startActivity(intent)
                        }
                    } else {
                        val intent = Intent()
                        intent.setClass(this@ActivityMain, MainActivityRecords::class.java)
                        startActivity(intent)
                    }
                }
                R.id.nav_localbackup -> {
                    val intent = Intent()
                    intent.setClass(this@ActivityMain, LocalBackupActivity::class.java)
                    startActivity(intent)
                }
                // This is the same gate as in the bottom navigation.
                R.id.nav_sync -> if (!prefs.isPurchased) {
                    // Unpurchased users reach Drive sync while ads are serving or the demo count
                    // is above zero; with ads off and a count of 0 or less, customdialog offers
                    // the options instead. Purchased users go straight through.
                    val demoAppCount = prefs.demoAppCount
                    if (!checkConsent!!.AdsAreServing() && demoAppCount <= 0) {
                        customdialog()
                    } else {
                        val intent = Intent()
                        intent.setClass(this@ActivityMain, ActivityGdrive::class.java)
                        startActivity(intent)
                    }
                } else if (prefs.isPurchased) {
                    val intent = Intent()
                    intent.setClass(this@ActivityMain, ActivityGdrive::class.java)
                    startActivity(intent)
                }
                // Exceptions from building or starting the share chooser are swallowed, and the
                // code falls through to close the drawer and return true.
                R.id.nav_shareapp -> try {
                    // The message is the getnotes text followed by the store listing address,
                    // built from this app's package name.
                    val string = resources.getString(R.string.getnotes) + "  - https://play.google.com/store/apps/details?id=" + packageName
                    val sharingIntent = Intent(Intent.ACTION_SEND)
                    sharingIntent.type = "text/plain"
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, string)
                    startActivity(Intent.createChooser(sharingIntent, resources.getString(R.string.sharenotesapp)))
                    return@setNavigationItemSelectedListener true
                } catch (e: Exception) {
                }
            }
            mDrawerLayout!!.closeDrawer(GravityCompat.START)
            true
        }


        // onCreate lets the library count this launch, and init sets the thresholds it checks, so
        // the prompt appears only once they are met. Errors from the prompt are printed so they
        // cannot stop start-up.
        RateThisApp.onCreate(this)
        try {
            RateThisApp.init(RateThisApp.Config(7, 5))
            RateThisApp.showRateDialogIfNeeded(this, R.style.AlertDialogThemeMaterialDark)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }



    /**
     * Replaces whatever fragment is in content_main. Unlike openFragment, it sets no tag and
     * targets a different container, so fragments added here cannot be found by their TAG.
     */
    private fun startFragment(fragment: Fragment) {
        // Replace Fragment
        val fragmentTransaction = supportFragmentManager.beginTransaction()

        fragmentTransaction.replace(R.id.content_main, fragment)

        // Commit Transaction
        fragmentTransaction.commit()
    }


    /**
     * Handles an avatar picked from the gallery. It resolves the file path, loads the bitmap,
     * scales it to 160 pixels wide keeping the aspect ratio, crops it to a circle, writes it as a
     * PNG into a hidden userpic folder and stores that file's path under Image in ProfilePrefs.
     * Other request codes and cancelled picks are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != data) {
            val selectedImage: Uri = data.data!!

            val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)

            val cursor = contentResolver.query(selectedImage,
                    filePathColumn, null, null, null)
            // Takes the first row the media provider returns for the Uri; its DATA column holds
            // the file path kept in picture.
            cursor!!.moveToFirst()

            val columnIndex = cursor.getColumnIndex(filePathColumn[0])
            picture = cursor.getString(columnIndex)

            avatarURI = selectedImage

            cursor.close()

            var pickedBitmap: Bitmap? = null
            try {
                pickedBitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, avatarURI)
            } catch (e: IOException) {
                // A picture that cannot be read leaves the avatar as it was.
                return
            }

            // Height keeps the picked image's ratio at a width of 160. A 1200 by 900 picture has
            // ratio 1.333, so the height is round(160 / 1.333) = 120.
            val bm = Bitmap.createScaledBitmap(pickedBitmap!!,160,
                    Math.round(160 / (pickedBitmap.width.toFloat() / pickedBitmap.height)),false)


            /** Crop bitmap to be circle */
            val w = bm.width
            val h = bm.height
            // The circle's diameter is the shorter side, 120 in the example above, so the crop
            // fits inside the scaled image.
            val squareWidth = if (w > h) h else w
            val cropped = ImageToCircle.getCroppedBitmap(bm, squareWidth)

            // Save Image in External Directory
            val folderName = "userpic"
            // destPath is the hidden folder for the user picture.
            val destPath = (Environment.getExternalStorageDirectory().absolutePath + File.separator
                    + resources.getString(R.string.filesdirectory) + "/." + folderName + "/")

            val folder = File(destPath)
            // mkdirs creates the whole path on first use, including the hidden folder.
            if (!folder.exists()) {
                folder.mkdirs()
            }
            // The millisecond timestamp gives each saved avatar its own name, so earlier files
            // stay on disk and only the path in prefs points at the newest one.
            val newDestFileName = System.currentTimeMillis().toString() + ".png"
            val imageFile = File(destPath, newDestFileName)
            try {
                // use closes the stream even when compress throws; a failed write is printed, and
                // the path is still stored below.
                FileOutputStream(imageFile).use { out -> cropped.compress(Bitmap.CompressFormat.PNG, 40, out) }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // No view of this screen shows the avatar yet, so user_image may be null; the path is
            // saved either way.
            user_image?.setImageBitmap(cropped)
            val editor = sharedpreferences.edit()
            editor.putString(Image, imageFile.toString())

            editor.apply()
            Log.e("Image Uri String: ", imageFile.toString())
        }
    }


    /**
     * Exceptions from super.onDestroy are printed and not rethrown.
     */
    public override fun onDestroy() {
        try {
            super.onDestroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    override fun onStart() {
        super.onStart()

    }


    /**
     * Storage results are only logged. An audio grant completes the drawer's voice recorder entry
     * by opening the recorder, and a denial leaves the user here. An empty grantResults array,
     * which the platform passes when a request is interrupted, counts as denied.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == PERMISSION_WRITE_STORAGE) {

            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("Permission", "Granted")
            } else {
                Log.e("Permission", "Denied")
            }
        } else if(requestCode == PERMISSION_AUDIO_RECORDING){
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("Permission", "Granted")

                val intent = Intent()
                intent.setClass(this@ActivityMain, MainActivityRecords::class.java)
                startActivity(intent)

            } else {
                Log.e("Permission", "Denied")
            }

        }
    }

    /**
     * Creates the interstitial helper; onCreate calls this only for users who have not purchased
     * while ads are serving.
     */
    fun prepareinterstitial() {
        mInterstitialAd = InterstitAdvertising(this)
    }

    /**
     * Does nothing for purchased users or when the helper was never created.
     */
    fun showInterstitial() {
        if (!prefs.isPurchased) {
            if (mInterstitialAd != null) {
                mInterstitialAd!!.showInterstitial()
            }
        }
    }


    /**
     * Refreshes both billing queries, then rebuilds isPurchased from the stored flags, then
     * resumes the banner if one exists. It runs each time the screen returns to the front,
     * including right after onCreate.
     */
    override fun onResume() {
        super.onResume()

        billingHelperOneTime!!.queryPurchases()
        billingHelperSubscriptionSubsPrefMultiSKUS!!.queryPurchases()

        checkPurchase()

        if (admobAdsAdaptive != null) {
            admobAdsAdaptive!!.resume()
        }

    }

    /**
     * Colors the action bar, navigation bar and status bar from the given theme. The background
     * color is read from the saved theme instead of the argument, and the drawer gets it only in
     * day mode. It needs actionBar, mainLayout and navigationView from onCreate.
     */
    fun setThemeColor(theme: ThemeUtil.M_THEME) {
        actionBar!!.setBackgroundDrawable(ColorDrawable(ThemeUtil.getMainColor(this, theme)))
        actionBar!!.setStackedBackgroundDrawable(ColorDrawable(ThemeUtil.getMainColor(this, theme)))

        this.window.navigationBarColor = ThemeUtil.getMainColor(this, theme)
        this.window.statusBarColor = ThemeUtil.getSystemColor(this, theme)

        val backColor = ThemeUtil.getBackColor(this, ThemeUtil.getTheme(this))

        mainLayout.setBackgroundColor(backColor)
        if (dayNightTools.NightModeActive() == false) {
            navigationView!!.setBackgroundColor(backColor)
        }
    }

    /**
     * Runs when a theme is picked. It colors the bars, saves the choice with ThemeUtil.setTheme,
     * and only then reads the background from the saved theme, so the background matches the new
     * pick.
     */
    override fun onClickTheme(midasTheme: ThemeUtil.M_THEME) {
        actionBar!!.setBackgroundDrawable(ColorDrawable(ThemeUtil.getMainColor(this, midasTheme)))
        actionBar!!.setStackedBackgroundDrawable(ColorDrawable(ThemeUtil.getMainColor(this, midasTheme)))
        this.window.navigationBarColor = ThemeUtil.getMainColor(this, midasTheme)
        this.window.statusBarColor = ThemeUtil.getSystemColor(this, midasTheme)

        ThemeUtil.setTheme(this, midasTheme)
        val backColor = ThemeUtil.getBackColor(this, ThemeUtil.getTheme(this))

        mainLayout.setBackgroundColor(backColor)
        if (dayNightTools.NightModeActive() == false) {
            navigationView!!.setBackgroundColor(backColor)
        }
    }

    /**
     * Back first closes an open drawer; otherwise it rebuilds the purchase flag and hands over to
     * doExitApp, which needs two presses.
     */
    override fun onBackPressed() {
        if (mDrawerLayout!!.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout!!.closeDrawer(GravityCompat.START)
        } else {

            checkPurchase()

            doExitApp()

        }
    }

    /**
     * Exits only on a second back press within 2000 ms. With exitTime 0, a press at 10000 gives
     * 10000 > 2000, so the hint shows and exitTime becomes 10000. A press at 11500 then gives
     * 1500, so finish runs, while a press at 13000 would show the hint again.
     */
    fun doExitApp() {
        if (System.currentTimeMillis() - exitTime > 2000) {
            showToasty(this, resources.getString(R.string.pressagain))
            exitTime = System.currentTimeMillis()
        } else {
            finish()
        }
    }

    /**
     * The banner is placed into adViewContainer; the helper kept here is paused in onPause and
     * resumed in onResume.
     */
    fun prepareAdmobBanner() {
        admobAdsAdaptive = AdmobAdsAdaptive(context, binding.adViewContainer)
        admobAdsAdaptive!!.prepareAdmobBanner()
    }

    /**
     * Pauses the banner before super.onPause, the reverse of onResume, which resumes it after
     * super.
     */
    override fun onPause() {
        if (admobAdsAdaptive != null) {
            admobAdsAdaptive!!.pause()
        }

        super.onPause()

    }

    /**
     * Returns false at the first permission not granted. Below API 23, or with a null context, it
     * returns true without checking, since runtime permissions start at API 23.
     */
    fun hasPermissions(context: Context?, vararg permissions: String): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            for (permission in permissions) {

                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }

            }
        }
        return true
    }


    /**
     * Exposes the stored action bar to other code. On the JVM the setter is named setActionBar,
     * and setting it changes which bar setThemeColor and onClickTheme color.
     */
    var mainActionBar: ActionBar?
        get() = actionBar
        @JvmName("setActionBar")
        set(actionbar) {
            this.actionBar = actionbar
        }


    // Bottom Navigation
    fun openFragment(fragment: androidx.fragment.app.Fragment, tag: String) {
        // Replaces the fragment in the container under the given tag. Callers pass a fresh
        // instance each time, so selecting a tab again rebuilds its screen.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, fragment, tag)
        transaction.commit()
    }

    fun bottomlistener(){

        // Handles bottom tab clicks. Home always opens, and the other four tabs open for purchased
        // users; for the rest they follow the same gate as the drawer's sync entry. Returning true
        // selects the tab.
        bottomNavigation.setOnItemSelectedListener { item ->
            // Read on every click, as nav_sync does, so a trial used up elsewhere closes the tabs.
            val demoAppCount = prefs.demoAppCount


            when (item.itemId) {

                R.id.navigation_home -> {

                    openFragment(HomeFragment.newInstance("",""), HomeFragment.TAG)

                    return@setOnItemSelectedListener true
                }


                R.id.navigation_todolist -> {

                    if (!prefs.isPurchased) {
                        // A user who has not purchased, with ads not serving and no demo count
                        // left, gets the options dialog instead of the screen. The tab is not
                        // selected, so the bar keeps the tab that is shown.
                        if (!checkConsent!!.AdsAreServing() && demoAppCount <= 0) {
                            customdialog()
                            return@setOnItemSelectedListener false
                        } else {

                            openFragment(ToDoListFragment.newInstance("",""), ToDoListFragment.TAG)

                        }
                        return@setOnItemSelectedListener true
                    } else {

                        openFragment(ToDoListFragment.newInstance("",""), ToDoListFragment.TAG)

                        return@setOnItemSelectedListener true
                    }


                }


                R.id.navigation_favorites-> {

                    if (!prefs.isPurchased) {
                        if (!checkConsent!!.AdsAreServing() && demoAppCount <= 0) {
                            customdialog()
                            return@setOnItemSelectedListener false
                        } else {
                            openFragment(FavoritesFragment.newInstance("", ""), FavoritesFragment.TAG)

                            if (!prefs.isPurchased) {
                                // Favorites also counts visits toward an interstitial. With the
                                // count at 1, the first visit raises it to 2, and the next finds 2
                                // or more, shows the ad and resets it to 1, so every second visit
                                // shows one.
                                if (prefs.interstitCount >= 2) {
                                    showInterstitial()
                                    prefs.setInterstitCount(1)
                                } else {
                                    prefs.setInterstitCount(prefs.interstitCount + 1)
                                }
                            }
                        }
                        return@setOnItemSelectedListener true
                    } else {


                        openFragment(FavoritesFragment.newInstance("", ""), FavoritesFragment.TAG)

                        return@setOnItemSelectedListener true
                    }


                }
              R.id.navigation_shoppinglist ->{
                        if (!prefs.isPurchased) {
                            if (!checkConsent!!.AdsAreServing() && demoAppCount <= 0) {
                                customdialog()
                                return@setOnItemSelectedListener false
                            } else {
                                openFragment(CartFragment.newInstance("", ""), CartFragment.TAG)
                            }
                            return@setOnItemSelectedListener true
                        } else {
                            openFragment(CartFragment.newInstance("", ""), CartFragment.TAG)

                            return@setOnItemSelectedListener true
                    }
                }
                R.id.navigation_voice ->{

            if (!prefs.isPurchased) {


                if (!checkConsent!!.AdsAreServing() && demoAppCount <= 0) {
                    customdialog()
                    return@setOnItemSelectedListener false
                } else {

                    openFragment(VoiceFragment.newInstance("", ""), VoiceFragment.TAG)

                }
                return@setOnItemSelectedListener true
            }else{

                openFragment(VoiceFragment.newInstance("", ""), VoiceFragment.TAG)

                return@setOnItemSelectedListener true

            }
        }

            }

            // Reached only for an id that none of the branches handle, since each branch returns
            // on its own.
            false
        }
    }



    /**
     * Shows the summed quantity of all cart entries on the shopping list tab, so entries with 2
     * and 3 give a badge of 5, and a total of 0 or less removes the badge. A null list from the
     * database fails the non-null assertion, and the exception reaches the caller.
     */
    @Throws(Exception::class)
    fun setBadge() {

        val db = DB.getInstance(null)
        var cartEntriesList = db?.getCartentries()
        var num: Int = 0
        for (cartEntry in cartEntriesList!!){
            num += cartEntry.quantity


        }

        if (num>0) {
            // getOrCreateBadge reuses an existing badge, so repeated calls update the number
            // instead of adding badges.
            var notificationBadge = bottomNavigation.getOrCreateBadge(R.id.navigation_shoppinglist)

            if (notificationBadge != null) {
                notificationBadge.setNumber(num) // total quantity of all cart entries
                notificationBadge.setBackgroundColor(ContextCompat.getColor(context, R.color.bloodred)) // badge background color
                notificationBadge.setBadgeTextColor(ContextCompat.getColor(context, R.color.white))    // color of the text inside the badge
            }

        } else{
            removeBadge()
        }
    }

    /**
     * Removes the shopping list badge only when one exists and is visible.
     */
    fun removeBadge() {
        val notificationBadge = bottomNavigation.getBadge(R.id.navigation_shoppinglist)
        if (notificationBadge != null && notificationBadge.isVisible ) {

            bottomNavigation.removeBadge(R.id.navigation_shoppinglist)
        }
    }

    /**
     * Shows a non-cancelable trial notice with remainingcoins filled in. The options button opens
     * customdialog. OK with coins left sets this activity's intent to HomeFragment's add-note
     * intent and starts it, because intent here reads that replaced value; with 0 or fewer coins,
     * OK just closes.
     */
    fun showTrialDialog(remainingcoins: Int){

        try {
            // AlertDialog builder instance to build the alert dialog
            val alertDialogBuilder = AlertDialog.Builder(this, R.style.AlertDialogThemeMaterialDark)

            // Set the title & description
            alertDialogBuilder.setTitle(R.string.free_trial_version)



            var string_1 = resources.getString(R.string.free_trial_info)
            // Fills the resource's placeholder with remainingcoins; a specifier that does not fit
            // an Int makes format throw, and the catch below prints it.
            var string_2  = String.format(string_1,remainingcoins)

            alertDialogBuilder.setMessage(string_2)
                    .setIcon(R.drawable.alert_icon)
                    .setCancelable(false)


            alertDialogBuilder.setNegativeButton(resources.getString(R.string.trial_options)) { dialog, which ->
                customdialog()
                dialog.dismiss()
            }
            alertDialogBuilder.setPositiveButton(resources.getString(R.string.ok)) { dialog, which ->
                if (remainingcoins>0) {



                    // User clicked OK button: open a new note
                    setIntent(HomeFragment.getIntentForAddNote(context))
                    startActivity(intent)

                } else{
                    dialog.dismiss()
                }

            }


            // Initialize the AlertDialog using builder object
            val alertDialog = alertDialogBuilder.create()

            // Finally, display the alert dialog
            alertDialog.show()
        }catch (e: Exception) {
        e.printStackTrace()
         }
    }

    /**
     * Shows the options dialog used when content is gated. One button reopens the consent form,
     * one opens the subscription screen with CLEAR_TOP, and one just closes it; back also closes
     * it, since it is cancelable.
     */
    fun customdialog() {
        // custom dialog
        val dialog = Dialog(this@ActivityMain, R.style.UploadDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.consent_dialog_layout)
        dialog.setCancelable(true)

        dialog.show()
        // The views are looked up after show; the three buttons are cast without null checks, so
        // the layout must contain all their ids.
        val textTitle = dialog.findViewById(R.id.textTitle) as TextView?
        val textDesc = dialog.findViewById(R.id.textDesc) as TextView?

        val showadsbutton = dialog.findViewById(R.id.showadsbutton) as MaterialButton;
        val proversionbutton = dialog.findViewById(R.id.proversionbutton) as MaterialButton;
        val basicappbutton = dialog.findViewById(R.id.basicappbutton) as MaterialButton;

        // if button is clicked, close the custom dialog
        showadsbutton.setOnClickListener {

            dialog.dismiss()

            checkConsent?.loadFormoptionsfromUserlink()
        }
        proversionbutton.setOnClickListener {

            dialog.dismiss()

            val intent = Intent(this, SubscriptionActivityMulti::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        }
        basicappbutton.setOnClickListener {

        dialog.dismiss()
        }

    }

    /**
     * A non-cancelable notice with only an OK button, which does nothing beyond closing it.
     */
    fun showProVersionOnlyDialog(){

        // AlertDialog builder instance to build the alert dialog
        val alertDialogBuilder = AlertDialog.Builder(context, R.style.AlertDialogThemeMaterialDark)

        // Set the title & description
        alertDialogBuilder.setTitle(getString(R.string.pro_version_only_title))
                .setMessage(getString(R.string.pro_version_only_summary))
                .setIcon(R.drawable.alert_icon)
                .setCancelable(false)



        alertDialogBuilder.setPositiveButton(R.string.ok) { dialog, which ->

            dialog.dismiss()

        }

        // Initialize the AlertDialog using builder object
        val alertDialog = alertDialogBuilder.create()

        // Finally, display the alert dialog
        alertDialog.show()


    }

    /**
     * GONE lets the layout take back the bar's space, and VISIBLE restores it.
     */
    fun hideBottomNav(hideit: Boolean){

        if (hideit) {
            bottomNavigation.visibility = View.GONE
        } else{
            bottomNavigation.visibility = View.VISIBLE

        }

    }

    /**
     * Rebuilds isPurchased from the two stored purchase flags. Either one being set counts as
     * purchased and both unset clears it, so clearing the subscription flag without a one-time
     * purchase takes access away on the next call.
     */
    fun checkPurchase(){

        if (prefs.subscriptionPurchase || prefs.oneTimePurchase) {
            prefs.setPurchased(true)
        } else{
            prefs.setPurchased(false)

        }

    }

    /**
     * The SKU list and price callbacks from PriceInfo are ignored on this screen.
     */
    override fun theSKUList(skulist: List<SkuDetails>?) {
    }

    override fun ThePurchaseInfo(sku: String, price: String) {
    }

    companion object {

        /**
         * Request codes matched in onRequestPermissionsResult; the two must differ so their
         * answers can be told apart.
         */
        val PERMISSION_WRITE_STORAGE = 29
        val PERMISSION_AUDIO_RECORDING = 65
        private val MENU_ADD = 1
        private val MENU_LIST = 2
        private val MENU_REFRESH = 3
        private val MENU_LOGIN = 4
        /**
         * File name and keys of the profile prefs that hold the user's name and the avatar path.
         */
        val ProfilePREFERENCES = "ProfilePrefs"
        val Name = "nameKey"
        val Image = "imageKey"
        /**
         * Holds the Uri of the last picked avatar for the whole process, not per activity
         * instance.
         */
        var avatarURI: Uri? = null
        var instance: ActivityMain? = null
            private set
        private val RESULT_LOAD_IMAGE = 1
        private var random: Random? = null

        @JvmStatic
        fun getRandom(): Random {
            // Creates the shared Random on the first call, seeded with the current time, and
            // returns the same one afterwards.
            random = if (random == null) Random(System.currentTimeMillis()) else random
            return random as Random
        }


        // Returns Intent
        @JvmStatic
        fun getIntentForAddNote(context: Context): Intent {
            // Builds the intent for a blank note: id 0, empty text, new_note as the string "true",
            // and a color position from Colors.randomcolorposition. showTrialDialog uses
            // HomeFragment's version instead of this one.
            val intent = Intent(context, ActivityNote::class.java)
            intent.putExtra("_id", 0)
            intent.putExtra("text", "")
            intent.putExtra("new_note", "true")
            intent.putExtra("color", Colors.randomcolorposition)
            return intent
        }
    }
}
