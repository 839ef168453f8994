/*
 * Hosts the Drive backup screen. It inflates its layout by view binding and sets the toolbar as
 * action bar, with an up arrow that closes the screen. It loads an adaptive banner only while
 * Prefs reports no purchase, and the banner follows the activity's resume and pause. Other code
 * can OR flags into the activity result, tint the status bar, or reset the zip file in
 * NotePadColor.
 */
package de.mivelix.notesappnotizen.gdrivebackupactive

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.admobstuff.AdmobAdsAdaptive
import de.mivelix.notesappnotizen.backupszip.ZipOutputStreamActivKotlin
import de.mivelix.notesappnotizen.databinding.ActivityGdriveNewBinding
import de.mivelix.notesappnotizen.prefs.Prefs
import de.mivelix.notesappnotizen.utilskotlin.DayNightTools

import java.io.File
import java.io.FileOutputStream

class ActivityGdrive : AppCompatActivity() {
    private lateinit var mContext: Context
    /**
     * Stays null when Prefs reports a purchase, so the ?. calls in onResume and onPause then do
     * nothing.
     */
    private var admobAdsAdaptive: AdmobAdsAdaptive? = null
    private lateinit var binding: ActivityGdriveNewBinding
    private lateinit var prefs: Prefs
    private lateinit var toolbar: Toolbar
    private lateinit var dayNightTools: DayNightTools
    private var mIsBackgroundWhite = false
    private var m_result = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mContext = this@ActivityGdrive

        dayNightTools = DayNightTools(mContext)

        binding = ActivityGdriveNewBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        prefs = Prefs(mContext)

        if (!prefs.isPurchased) {
            // Initialize and load the adaptive banner
            admobAdsAdaptive = AdmobAdsAdaptive(mContext, binding.adViewContainer)

            admobAdsAdaptive!!.prepareAdmobBanner()
        }


        supportActionBar?.setDisplayHomeAsUpEnabled(true)

    }

    public override fun onResume() {
        super.onResume()
        admobAdsAdaptive?.resume()

        // Focusing the root view takes focus from any text field before the keyboard is hidden.
        // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
        val view: View? = findViewById(R.id.root)
        if (view != null) {
            view.requestFocus()
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }

    }

    public override fun onPause() {
        val view = this@ActivityGdrive.currentFocus
        view?.clearFocus()
        super.onPause()
        admobAdsAdaptive?.pause()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val itemId = item.itemId
        if (itemId == android.R.id.home) {
            finish()

            return true
        }
        return false
    }


    fun applyResultFlag(resultFlag: Int) {

        // Bits only accumulate. For example, applyResultFlag(1) then applyResultFlag(4) leaves
        // m_result at 5, and each call hands the running total to setResult.
        m_result = m_result or resultFlag
        setResult(m_result)
    }

    fun zipme() {
        // Leaves an empty file, named by R.string.databasezipfile, in the NotePadColor external
        // folder. An existing file is deleted and recreated, and opening then closing a
        // FileOutputStream truncates it to zero bytes. Errors are only printed.
        val file: File =
            File(getExternalFilesDir("NotePadColor"), resources.getString(R.string.databasezipfile))
        if (file.exists()) {
            file.delete()
            try {
                file.createNewFile()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        try {
            FileOutputStream(file).close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ZipOutputStreamActivKotlin()
    }

    fun setStatusBarColor(statusBarColor: Int) {

        // Below Lollipop the call does nothing. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and
        // FLAG_TRANSLUCENT_STATUS cleared for statusBarColor to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = statusBarColor
        }

    }


}
