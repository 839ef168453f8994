/*
 * Hosts the settings fragment under a toolbar used as the action bar, with an up arrow whose press
 * closes the screen. If setting up the action bar throws, an error dialog is shown and the
 * activity finishes. Outside night mode, the action bar, system bars and root layout are tinted
 * from the theme ThemeUtil returns.
 */
package de.mivelix.notesappnotizen

import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import de.mivelix.notesappnotizen.utilskotlin.DayNightTools
import de.mivelix.utils.ThemeUtil

class SetPreferenceActivity : AppCompatActivity() {
    var toolbar: Toolbar? = null
    var actionBar: ActionBar? = null
    var linearlayout: LinearLayout? = null
    private lateinit var dayNightTools:DayNightTools

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_toolbar)
        val context    = this
        dayNightTools   = DayNightTools(context)
        try {
            toolbar = findViewById(R.id.toolbar)
            setSupportActionBar(toolbar)
            actionBar = supportActionBar
            linearlayout = findViewById(R.id.linearlayout)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
            actionBar!!.setIcon(R.mipmap.ic_color_notes)
            actionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        catch (e: Exception) {
            AlertDialogWindow.showMessage(
                context, R.string.titleError, R.string.errorActionBar, R.drawable.ic_error, e
            )
            // finish() only schedules closing, so onCreate continues past this block.
            finish()
        }
        if(dayNightTools.NightModeActive() == false) {
            setThemeColor(
                ThemeUtil.getTheme(
                    context
                )
            )
        }
        // replace() removes any fragment already in content_frame, so a recreated activity ends up
        // with one SettingsFragment.
        supportFragmentManager.beginTransaction().replace(R.id.content_frame, SettingsFragment()).commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        try {
            if (item.itemId == android.R.id.home) {
                finish()
            }
            // Home is still passed to the superclass after finish(). Any exception is printed and
            // reported by returning false.
            return super.onOptionsItemSelected(item)
        }
        catch(e:Exception){
            e.printStackTrace()
            return false
        }
    }

    /**
     * Needs actionBar and linearlayout set by onCreate. Bar colours apply only on API 21 and up,
     * and the background reads the current theme again instead of the passed one.
     */
    fun setThemeColor(theme: ThemeUtil.M_THEME?){
        actionBar!!.setBackgroundDrawable(ColorDrawable(ThemeUtil.getMainColor(this, theme)))
        actionBar!!.setStackedBackgroundDrawable(ColorDrawable(ThemeUtil.getMainColor(this, theme)))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ThemeUtil.getMainColor(this, theme))
            getWindow().setStatusBarColor(ThemeUtil.getSystemColor(this, theme))
        }
        linearlayout!!.setBackgroundColor(ThemeUtil.getBackColor(this, ThemeUtil.getTheme(this)))
    }
}
