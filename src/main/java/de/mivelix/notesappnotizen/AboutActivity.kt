/*
 * Shows an about screen: a toolbar with an up button, a scaled app logo, and HTML text loaded from
 * a string resource into a WebView. In onCreate the layout is inflated, the day/night helper is
 * created and the layout root is looked up before initactionbar runs. initactionbar then calls
 * setThemeColor in day mode, and setThemeColor reads both the action bar and that layout root. The
 * up button returns to ActivityMain.
 */
package de.mivelix.notesappnotizen

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import de.mivelix.notesappnotizen.application.Application
import de.mivelix.notesappnotizen.databinding.ActivityAboutBinding
import de.mivelix.notesappnotizen.utilskotlin.DayNightTools
import de.mivelix.utils.ThemeUtil
import de.mivelix.utils.Utils

class AboutActivity : AppCompatActivity() {

    private lateinit var actionBar: ActionBar
    lateinit var toolbar: Toolbar
    lateinit var linearlayout: LinearLayout
    private lateinit var dayNightTools: DayNightTools
    private lateinit var imageViewLogo: ImageView
    private lateinit var binding: ActivityAboutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        dayNightTools = DayNightTools(this)
        linearlayout = findViewById(R.id.linearlayout)
        // Must stay after dayNightTools and linearlayout are assigned, because initactionbar reads
        // the former and setThemeColor writes to the latter.
        initactionbar()

        if (Application.fontActive)
            Utils.applyFontForToolbarTitle(this)


        imageViewLogo = findViewById(R.id.iv_sobre_logo)
        val options = BitmapFactory.Options()
        val bmp: Bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_color_notes, options)
        // Fixed 170×170 pixels whatever the screen density; false turns off filtering, so scaling
        // is nearest-neighbour.
        val scaledbmp: Bitmap = Bitmap.createScaledBitmap(bmp, 170, 170, false)
        imageViewLogo.setImageBitmap(scaledbmp)

        val webview = findViewById(R.id.content) as WebView
        val mimeType = "text/html"
        val encoding = "utf-8"
        val data: String = resources.getString(R.string.datenschutz)
        // The base URL is null and the HTML comes straight from the resource string, decoded as
        // UTF-8.
        webview.loadDataWithBaseURL(null, data, mimeType, encoding, null)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Consumed without doing anything.
            R.id.action_settings ->
                true
            android.R.id.home -> {
                val intent = Intent(applicationContext,
                    ActivityMain::class.java)
                // If ActivityMain is already in the task, CLEAR_TOP finishes the activities above
                // it, this one included, rather than stacking a new copy.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Nothing is inflated, so the options menu has no items.
        return true
    }

    private fun initactionbar() {
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // setSupportActionBar must run first; the !! throws if no support action bar was set.
        actionBar = this.supportActionBar!!
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setIcon(R.mipmap.ic_color_notes)
        actionBar.setTitle(resources.getString(R.string.main_menu_about))
        // theme colors are only applied in day mode
        if (dayNightTools.NightModeActive() == false)
            setThemeColor(ThemeUtil.getTheme(this))

    }

    fun setThemeColor(theme: ThemeUtil.M_THEME) {
        actionBar.setBackgroundDrawable(
            ColorDrawable(
                ThemeUtil.getMainColor(
                    this,
                    theme
                )
            )
        )
        actionBar.setStackedBackgroundDrawable(
            ColorDrawable(
                ThemeUtil.getMainColor(
                    this,
                    theme
                )
            )
        )

        // The navigation and status bar colour setters exist only from API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.window.navigationBarColor = ThemeUtil.getMainColor(this, theme)
            this.window.statusBarColor = ThemeUtil.getSystemColor(this, theme)
        }
        linearlayout.setBackgroundColor(ThemeUtil.getBackColor(this, ThemeUtil.getTheme(this)))


    }

}
