/*
 * Shows a stored website note in a WebView. onCreate opens the database, reads the note row named
 * by the "_id" extra, builds an https URL from its text, applies cookie, dark-mode and WebView
 * settings, and loads the page. The options menu shares, screenshots, prints, navigates, edits or
 * deletes the note. Deletion is blocked while a placed home-screen widget shows the note;
 * otherwise, after confirmation, it removes the note's picture files and then its row.
 * MyWebViewClient and MyWebChromeClient report page start, progress and finish to the shared
 * progressBar, and send some link types to other apps.
 */
package de.mivelix.websitesnotes

import android.Manifest
import android.appwidget.AppWidgetManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.webkit.SafeBrowsingResponseCompat
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewClientCompat
import androidx.webkit.WebViewFeature

import com.google.android.material.snackbar.Snackbar

import de.mivelix.notesappnotizen.AlertDialogWindow
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.WidgetNote
import de.mivelix.notesappnotizen.database.DB
import de.mivelix.notesappnotizen.databinding.ActivityWebviewBinding
import de.mivelix.notesappnotizen.imagetools.PictureTools
import de.mivelix.notesappnotizen.prefs.Prefs
import de.mivelix.notesappnotizen.printing.PrintTools
import de.mivelix.notesappnotizen.utilskotlin.DayNightTools
import de.mivelix.utils.ConnectionDetector
import de.mivelix.utils.Log

import es.dmoral.toasty.Toasty

import java.io.File

/**
 * onCreate sets url, binding, prefs and dayNightTools before the page loads or the menu is shown,
 * and the later callbacks read them. picturestosavetotal holds the note's comma-separated picture
 * file paths, which the delete action removes.
 */
class ActivityShowWebsite
    : AppCompatActivity() {

    private lateinit var cd: ConnectionDetector
    private lateinit var mContext: Context
    private lateinit var url: String
    private lateinit var prefs: Prefs
    private lateinit var binding: ActivityWebviewBinding
    private var mIsBackgroundWhite = false
    var progressBar: ProgressBar? = null
    private var ip: String? = null
    private var picturestosavetotal = ""
    private var websiteid = 0
    private var noteimportant = 0
    var cont = 0
    private lateinit var dayNightTools : DayNightTools
    var actionBar: ActionBar? = null
    // Stays 0L until onCreate reads the "_id" extra. The delete and edit actions reuse this id.
    private var idNote: Long?               = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        dayNightTools = DayNightTools(mContext)
        prefs = Prefs(mContext)
        binding = ActivityWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        cd = ConnectionDetector(mContext)

        setSupportActionBar(binding.toolbar)
        actionBar = supportActionBar
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        actionBar!!.setDisplayHomeAsUpEnabled(true)

        // The connection must open before any query. On failure the error dialog is shown and the
        // return ends onCreate, so the lateinit url is never read.
        try {
            val dataBase = DB.init(this)
            dataBase!!.openConnection()
        } catch (e: Exception) {
            e.printStackTrace()
            AlertDialogWindow
                .showMessage(
                mContext,
                R.string.titleError,
                R.string.errorDbCreate,
                R.drawable.ic_error,
                e)
            finish()
            return
        }

        // The note id comes from the "_id" extra and falls back to 0 when the extra is absent. url
        // is assigned only when this cursor returns a row; without one the screen closes.
        idNote = intent.getLongExtra("_id", 0L)
        // Passing null relies on the instance DB.init created just above.
        val dataBase = DB.getInstance(null)
        val cursor: Cursor? = dataBase?.getNoteInfoById(idNote!!)
        if (cursor!!.count>0) {
            cursor.moveToFirst()
            Log.e("Note", "Cursor found note")
            val website = cursor.getString(cursor.getColumnIndex("text"))
            url = "https://$website"
            // This is the comma-separated list of picture paths that the delete action removes
            // from disk.
            picturestosavetotal = cursor.getString(cursor.getColumnIndex("n_picture"))
            val title = cursor.getString(cursor.getColumnIndex("notestitle"))
            actionBar!!.title = title
        } else {
            finish()
            return
        }

        progressBar = findViewById(R.id.progressBar1)
        progressBar!!.max = 100
        // From Lollipop on, third-party cookies are set per WebView beside the global accept flag.
        // Below that, only the global accept flag exists.
        if (prefs.allowCookies) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val cookieManager = CookieManager.getInstance()
                cookieManager.setAcceptCookie(true)
                cookieManager.setAcceptThirdPartyCookies(binding.webview01, true)
            } else {
                CookieManager.getInstance().setAcceptCookie(true)
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val cookieManager = CookieManager.getInstance()
                cookieManager.setAcceptCookie(false)
                cookieManager.setAcceptThirdPartyCookies(binding.webview01, false)
            } else {
                CookieManager.getInstance().setAcceptCookie(false)
            }
        }
        binding.webview01.webViewClient = MyWebViewClient()
        // The WebChromeClient only forwards load progress to the bar.
        binding.webview01.webChromeClient = MyWebChromeClient()
        // Force-dark is applied only when night mode is active and the WebView build supports
        // FORCE_DARK. If the call throws, the page still loads in its normal colours.
        val nightMode = dayNightTools.NightModeActive()!!
        if (nightMode) {
            try {
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                    WebSettingsCompat
                        .setForceDark(
                            binding.webview01.settings,
                            WebSettingsCompat.FORCE_DARK_ON
                        )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        binding.webview01.settings.javaScriptEnabled = true
        binding.webview01.settings.builtInZoomControls = true
        binding.webview01.settings.displayZoomControls = false
        binding.webview01.settings.setAppCacheEnabled(true)
        binding.webview01.settings.databaseEnabled = true
        binding.webview01.settings.domStorageEnabled = true
        binding.webview01.settings.useWideViewPort = true
        binding.webview01.settings.loadWithOverviewMode = true
        binding.webview01.settings.pluginState = WebSettings.PluginState.ON
        // The zoom lines after the load repeat the built-in zoom settings above and also enable
        // zoom support on the same settings object.
        binding.webview01.loadUrl(url)
        binding.webview01.settings.setSupportZoom(true)
        binding.webview01.settings.builtInZoomControls = true
        binding.webview01.settings.displayZoomControls = false

        // The bar starts empty; MyWebChromeClient then raises it as the page loads.
        progressBar!!.setProgress(0)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.menu_show_website, menu)
        return true
    }

    // Handled items return true at the end. Unknown ids go to the superclass.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.sharepicture                  -> sharePicture()
            R.id.screenshot                    -> {
                val sdCardPermission = arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE)

                // From Android 10 on, the gallery write through MediaStore needs no storage
                // permission. Below it both must be granted. If either is missing, both are
                // requested under PER_WRITE_STORAGE, and the screenshot is taken from
                // onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !hasPermissions(mContext, *sdCardPermission)) {
                    requestPermissions(sdCardPermission, PER_WRITE_STORAGE)
                } else {
                    makeScreenshot()
                }
            }
            R.id.printweb -> {
                PrintTools.createWebPrintJob(
                    binding.webview01,
                    mContext)
            }
            R.id.share    -> shareURL()
            // Moves back one page like the back key does, but with no page history it closes at
            // once with a fade instead of asking for a second press.
            R.id.goback   -> {
                if (binding.webview01.canGoBack()) {
                    progressBar!!.visibility = View.VISIBLE
                    progressBar!!.progress = 0
                    binding.webview01.goBack()
                } else {
                    finish()
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                }
            }
            // Reload goes through a javascript: URL on the current page. The bar is reset by hand
            // because the same page may not fire onPageStarted before progress arrives.
            R.id.refresh  -> {
                binding.webview01.loadUrl("javascript:window.location.reload( true )")
                progressBar!!.visibility = View.VISIBLE
                progressBar!!.progress = 0
            }
            android.R.id.home,
            R.id.finish   -> {
                finish()
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
            // The editor gets the same note id, and this screen closes so that no old copy of the
            // page stays behind it.
            R.id.edit     -> {
                val intent = Intent(mContext, ActivityAddEditWebsite::class.java).putExtra("_id", idNote)
                startActivity(intent)
                finish()
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
            // A note shown by a home-screen widget cannot be deleted. The stored id_widget counts
            // only if it is still among the placed WidgetNote ids. For example, with id_widget 7,
            // placed ids [3, 7] show the ban message and stop here, while placed ids [3] fall
            // through to the confirm dialog.
            R.id.action_delete -> {
                val dataBase = DB.getInstance(null)
                val cursor: Cursor? = dataBase?.getNoteInfoById(idNote!!)
                if (cursor != null) {
                    if (cursor.count > 0) {
                        cursor.moveToFirst()
                        val idWidget =
                            cursor.getInt(cursor.getColumnIndex("id_widget"))
                        if (idWidget > 0) {
                            val appWidgetManager = AppWidgetManager.getInstance(
                                applicationContext)
                            val thisAppWidgetComp = ComponentName(
                                this, WidgetNote::class.java)
                            val appWidgetIds =
                                appWidgetManager.getAppWidgetIds(thisAppWidgetComp)
                            for (id in appWidgetIds) if (id == idWidget) {
                                AlertDialogWindow
                                    .showMessage(
                                    mContext,
                                    R.string.titleMessage,
                                    R.string.banDeleteNote,
                                    R.drawable.ic_info,
                                    null)
                                return true
                            }
                        }
                    }
                }
                // Runs only when the user confirms. It deletes the picture files first, then the
                // database row. If deleteNote throws, the error dialog appears and the screen
                // stays open; on success the screen closes.
                val positiveListener =
                    DialogInterface.OnClickListener { dialog, _ ->
                        try {
                            try {
                                if (picturestosavetotal.isNotEmpty()) {
                                    // A single path gets a trailing comma before the split. For
                                    // example, "/p/a.jpg" becomes "/p/a.jpg," and splits to
                                    // ["/p/a.jpg", ""]; the empty entry is skipped below.
                                    if (!picturestosavetotal.contains(",")) {
                                        picturestosavetotal += ","
                                    }
                                    val pictures =
                                        ArrayList(picturestosavetotal.split(","))
                                    for (i in pictures.indices) {
                                        if (pictures[i].isNotEmpty()) {
                                            val file = File(pictures[i])
                                            // Paths whose file no longer exists are skipped. A
                                            // failed delete does not stop the row deletion.
                                            if (file.exists()) file.delete()
                                        }
                                    }
                                }
                            } catch (ex: NullPointerException) {

                            }

                            DB.getInstance(null)!!.deleteNote(idNote!!)

                        } catch (e: Exception) {
                            try {
                                AlertDialogWindow
                                    .showMessage(
                                    mContext,
                                    R.string.titleError,
                                    R.string.errorDelete,
                                    R.drawable.ic_error,
                                    e
                                )
                                return@OnClickListener
                            } catch (e1: Exception) {
                                e1.printStackTrace()
                                return@OnClickListener
                            }
                        }
                        // Reached only after deleteNote returned without throwing.
                        try {
                            finish()
                            dialog.dismiss()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                // Only the positive button has a listener. The other button passes null and just
                // leaves the note in place.
                AlertDialogWindow
                    .showConfirmMessage(
                        mContext,
                        R.string.titleConfirm,
                        R.string.textConfirmDelete,
                        R.drawable.ic_delete,
                        R.string.btn_negative,
                        R.string.btn_positive,
                        positiveListener,
                        null
                    )
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun showToast(message: String) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show()

    }

    // MyWebChromeClient calls this with values from 0 to 100, which matches the max set in
    // onCreate.
    fun setValue(progress: Int) {
        progressBar!!.progress = progress
    }

    // This shares the WebView's current URL, which differs from the note's stored URL once the
    // user has followed links.
    private fun shareURL() {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"

        shareIntent.putExtra(Intent.EXTRA_TEXT, binding.webview01.url)
        startActivity(
            Intent
            .createChooser(shareIntent,
                           resources.getString(R.string.share)))
    }
    // Time of the last back press that showed the snackbar. It starts at 0, so the first press
    // always shows it.
    private var exitTime: Long = 0

    override fun onBackPressed() {
        if (binding.webview01.canGoBack()) {
            progressBar!!.visibility = View.VISIBLE
            progressBar!!.progress = 0
            binding.webview01.goBack()
        } else {
            doExitApp()
        }
    }

    // A second press within two seconds closes the screen. For example, exitTime 0 and a press at
    // 10000 ms shows the snackbar and stores 10000; a press at 11500 ms (1500 after) finishes; a
    // press at 13000 ms instead (3000 after) shows the snackbar again.
    fun doExitApp() {
        if (System.currentTimeMillis() - exitTime > 2000) {
            Snackbar
                .make(
                    binding.webviewsnakbar,
                    resources.getString(R.string.pressagain),
                    Snackbar.LENGTH_SHORT)
                .show()
            exitTime = System.currentTimeMillis()
        } else {
            finish()
        }
    }

    // Has no effect below Lollipop. The flag changes are needed there for statusBarColor to be
    // drawn.
    fun setStatusBarColor(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = this.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = color
        }
    }

    inner class MyWebViewClient : WebViewClientCompat() {
        /**
         * Each new page, including link clicks and back steps, shows the bar again from 0.
         */
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            progressBar!!.visibility = View.VISIBLE
            progressBar!!.progress = 0
        }

        /**
         * Returning true means the link was handed to another app (or no app took it) and the
         * WebView stays on its page. Returning false lets the WebView load the URL itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            try {
                when {
                    // mailto links open a mail app through ACTION_SENDTO rather than loading in
                    // the WebView.
                    url.startsWith("mailto:") -> {
                        val i = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
                        startActivity(i)
                    }
                    (url.startsWith("share:")) || (url.startsWith("whatsapp:"))  -> {
                        val dataIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(dataIntent)
                    }
                    (url.contains("facebook.com")) || (url.contains("twitter.com")) -> {
                        val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(i)
                    }
                    else -> {
                        return false
                    }
                }
            } catch (e: ActivityNotFoundException) {
                // No app takes the link: the page stays and the user is told.
                showToast(getString(R.string.web_no_app))
            }
            // Reached after a link was handed out, or after the toast when no app could take it.
            return true
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        }

        /**
         * The bar is hidden once loading ends. onPageStarted shows it again for the next page.
         */
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            progressBar!!.visibility = View.GONE
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceErrorCompat
        ) {
            super.onReceivedError(view, request, error)
        }

        override fun onSafeBrowsingHit(
            view: WebView,
            request: WebResourceRequest,
            threatType: Int,
            callback: SafeBrowsingResponseCompat
        ) {
            super.onSafeBrowsingHit(view, request, threatType, callback)
        }

        override fun onPageCommitVisible(view: WebView, url: String) {
            super.onPageCommitVisible(view, url)
        }

        /**
         * Only this error overload hides the bar. The other error and safe-browsing overrides just
         * call the superclass.
         */
        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)

            progressBar!!.visibility = View.GONE
        }

        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest,
            errorResponse: WebResourceResponse
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
        }
    }

    private inner class MyWebChromeClient : WebChromeClient() {
        /**
         * newProgress runs from 0 to 100 and goes straight to the bar through setValue.
         */
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            setValue(newProgress)
            super.onProgressChanged(view, newProgress)
        }
    }

    // From Android P on, PictureTools turns the WebView into a bitmap and hands it to the
    // callback. Below P, the drawing cache is copied with createBitmap so the bitmap still holds
    // the image after the cache is turned off again.
    fun sharePicture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PictureTools
                .getBitmapFromView(binding.webview01,
                                   this@ActivityShowWebsite) { bitmap ->
                PictureTools.createAndShareBitmap(bitmap, mContext)
            }
        } else {
            binding.webview01.isDrawingCacheEnabled = true
            binding.webview01.buildDrawingCache(true)
            val bitmap = Bitmap.createBitmap(binding.webview01.drawingCache)
            binding.webview01.isDrawingCacheEnabled = false
            PictureTools.createAndShareBitmap(bitmap, mContext)
        }
    }

    // Runs from the menu when no storage permission is needed, or from onRequestPermissionsResult
    // after it is granted. The success toast is shown after the save call on both branches.
    fun makeScreenshot() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PictureTools
                .getBitmapFromView(binding.webview01,
                                   this@ActivityShowWebsite) { bitmap ->
                PictureTools.saveImageBitmapMediastore(bitmap, mContext)
            }
        } else {
            binding.webview01.isDrawingCacheEnabled = true
            binding.webview01.buildDrawingCache(true)
            val bitmap = Bitmap.createBitmap(binding.webview01.drawingCache)
            PictureTools.saveImageBitmapMediastore(bitmap, mContext)
        }
        Toasty
            .success(
                mContext,
                resources.getString(R.string.webview_screenshot_in_gallery), Toast.LENGTH_SHORT).show()
    }

    // Only the PER_WRITE_STORAGE request is handled. The screenshot is taken when the first
    // result, WRITE_EXTERNAL_STORAGE in the requested array, is granted; a denial does nothing.
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        android.util.Log.e("Foldernotes", " Permission record audio Granted")
        when (requestCode) {
            PER_WRITE_STORAGE -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    android.util.Log.e("Permission", "Granted")
                    makeScreenshot()
                }
            }
        }
    }

    // Returns false when there is no active network; otherwise it reports whether that network is
    // connected.
    val isConnectedNetwork: Boolean
        get() {
            val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            if (cm.activeNetworkInfo != null) {
                val n = cm.activeNetworkInfo
                return n!!.isConnected
            }
            return false
        }

    override fun onPause() {
        super.onPause()
    }

    override fun onPostResume() {
        super.onPostResume()
    }

    companion object {

        /**
         * Request code that ties the storage permission request to its result in
         * onRequestPermissionsResult.
         */
        private const val PER_WRITE_STORAGE = 35
        /**
         * Returns true below Android M or when context is null, since no runtime check is made
         * then. Otherwise it returns false at the first permission not granted, so an empty list
         * also returns true.
         */
        fun hasPermissions(context: Context?, vararg permissions: String?): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
                for (permission in permissions) {
                    if (ActivityCompat.checkSelfPermission(context, permission!!)
                        != PackageManager.PERMISSION_GRANTED) {
                        return false
                    }
                }
            }
            return true
        }
    }
}
