/*
 * Hosts the local backup screen: it sets up the layout, toolbar and an adaptive banner ad, and
 * asks for storage permissions on Android M and later. The ad's lifecycle is driven from onResume
 * and onPause. onResume also moves focus to the root view and hides the soft keyboard.
 * applyResultFlag builds up the activity's result code bit by bit. zipme leaves an empty backup
 * file in the app-specific external directory and then constructs ZipOutputStreamActivKotlin.
 */
package de.mivelix.notesappnotizen.localbackup

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.admobstuff.AdmobAdsAdaptive
import de.mivelix.notesappnotizen.backupszip.ZipOutputStreamActivKotlin
import de.mivelix.notesappnotizen.databinding.ActivityLocalBackupBinding
import de.mivelix.notesappnotizen.utilskotlin.DayNightTools
import java.io.File
import java.io.FileOutputStream
import java.util.Objects

class LocalBackupActivity : AppCompatActivity() {
    private lateinit var admobAdsAdaptive: AdmobAdsAdaptive
    private var toolbar: Toolbar? = null
    private lateinit var mContext: Context
    private var dayNightTools: DayNightTools? = null
    private lateinit var binding: ActivityLocalBackupBinding
    /**
     * Accumulates the flags ORed in by applyResultFlag; it is never cleared.
     */
    private var m_result = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        dayNightTools = DayNightTools(mContext)
        binding = ActivityLocalBackupBinding.inflate(layoutInflater)
        setContentView(binding.root)
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        admobAdsAdaptive = AdmobAdsAdaptive(mContext,binding.adViewContainer)
        admobAdsAdaptive.prepareAdmobBanner()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Runs on every creation and asks only when at least one storage permission is missing.
        testPermissionsms()
    } // END FUNC onCreate()

    override fun onResume() {
        super.onResume()
        admobAdsAdaptive.resume()
        // If the layout has no root view, nothing happens; otherwise focusing the root takes focus
        // away from any text field before the keyboard is hidden.
        val root = findViewById<View>(R.id.root)
        if (root != null) {
            root.requestFocus()
            val imm = Objects.requireNonNull(
                getSystemService(INPUT_METHOD_SERVICE)
            ) as InputMethodManager
            imm.hideSoftInputFromWindow(root.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun onPause() {
        if (currentFocus != null) {
            currentFocus!!.clearFocus()
        }
        super.onPause()
        // The ad is paused after super.onPause and resumed in onResume.
        admobAdsAdaptive.pause()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        // Only the Up button is handled here; every other item is reported as not handled.
        return false
    }

    fun applyResultFlag(resultFlag: Int) {
        // Flags only add up: applying 1 and then 4 gives m_result 5, and setResult(5) becomes the
        // result code.
        m_result = m_result or resultFlag
        setResult(m_result)
    }

    fun zipme() {
        val backupFile = File(getExternalFilesDir("NotePadColor/"), resources.getString(R.string.databasezipfile))
        // An existing file is deleted and recreated, and the FileOutputStream opened and closed
        // below truncates or creates it, so after these steps the file is empty whether or not it
        // existed.
        if (backupFile.exists()) {
            backupFile.delete()
            try {
                backupFile.createNewFile()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        try {
            val fos = FileOutputStream(backupFile)
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ZipOutputStreamActivKotlin()
    }

    fun setStatusBarColor(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = color
        }
    }

    fun testPermissionsms() {
        // Runtime permissions exist only from M on; below that, nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val PERMISSIONS = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            if (!hasPermissions(
                    mContext,
                    *PERMISSIONS
                )
            ) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_STORAGE)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_STORAGE) {
            // An empty grantResults array means the request was interrupted.
            if (grantResults.size > 0) {
                val storageGrant = grantResults[0]
            }
        }
    }

    fun hasPermissions(context: Context?, vararg permissions: String): Boolean {
        // Returns true below M or for a null context; otherwise it returns false at the first
        // permission not granted, e.g. write granted and read denied gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            for (permission in permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    return false
                }
            }
        }
        return true
    }

    companion object {
        private const val PERMISSION_STORAGE = 115
    }
}
