/*
 * Tests the settings screen by clicking SettingsFragment's preferences as a user would and reading
 * where the values land. The stores checked are Prefs, Application's statics, AppCompatDelegate's
 * night mode and Utils' font size. `activity` is built once per test, on first use. `click`
 * performs a preference's click and idles the looper. `dialog` and `ok` act on the AlertDialog the
 * click opened.
 */
package de.mivelix.notesappnotizen

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.Preference
import de.mivelix.notesappnotizen.application.Application
import de.mivelix.notesappnotizen.localbackup.LocalBackupActivity
import de.mivelix.notesappnotizen.prefs.Prefs
import de.mivelix.utils.CustomTypefaceSpan
import de.mivelix.utils.Utils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The settings screen as the notes list's menu opens it: SetPreferenceActivity with SettingsFragment. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Built lazily, so the night mode test can build its own screen without a second one being
     * made here.
     */
    private val activity by lazy { Robolectric.buildActivity(SetPreferenceActivity::class.java).setup().get() }
    /**
     * The cast fails if the frame holds any other fragment.
     */
    private fun fragment(of: SetPreferenceActivity = activity) =
        of.supportFragmentManager.findFragmentById(R.id.content_frame) as SettingsFragment

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * `performClick` runs the preference's own click handling; the idle lets the dialogs it posts
     * appear.
     */
    private fun click(key: String, on: SetPreferenceActivity = activity) {
        fragment(on).findPreference<Preference>(key)!!.performClick()
        idle()
    }

    /**
     * The cast fails if the latest dialog is not an AppCompat AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun ok(dialog: AlertDialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @After
    fun reset() = resetAppStatics()

    @Test
    fun nightModeSwitchIsStoredAndApplied() {
        // A new night mode recreates every activity AppCompat knows, other tests' ones too.
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .get(null) as MutableCollection<*>).clear()
        // Keeps the controller, because a recreation replaces the activity it holds and
        // `screen.get()` then returns the new one.
        val screen = Robolectric.buildActivity(SetPreferenceActivity::class.java).setup()
        val before = screen.get()
        // The switch starts off, so this click turns it on.
        click("activate_daynight_pref", before)
        assertTrue(Prefs(app).nightDayMode)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(before.isDestroyed && screen.get() !== before) // recreated in the new mode
        // The second click goes to the recreated instance, since the old one is destroyed.
        click("activate_daynight_pref", screen.get())
        assertFalse(Prefs(app).nightDayMode)
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun appPasswordIsWhatTheLockScreenAsksFor() {
        click("app_password")
        dialog().findViewById<EditText>(R.id.pwInput)!!.setText("4711")
        ok(dialog())
        // `Application.userPassword` is the value the lock screen compares against, as the rest of
        // this test shows.
        assertEquals("4711", Application.userPassword)
        click("app_password")
        // Opening the preference again shows the stored password in the field.
        assertEquals("4711", dialog().findViewById<EditText>(R.id.pwInput)!!.text.toString())

        val lock = Robolectric.buildActivity(LockActivityWidget::class.java).setup().get()
        val field = lock.findViewById<EditText>(R.id.editText)
        // A prefix of the password must not unlock.
        field.setText("471")
        assertFalse(lock.isFinishing)
        field.setText("4711")
        assertTrue(lock.isFinishing)
        // The widget's lock screen reports success through RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(lock).resultCode)
    }

    @Test
    fun linkDetectionAndCurrencySignAreStoredWhereTheAppReadsThem() {
        // Link detection is on by default, and one click turns it off.
        assertTrue(Application.autoLinkActive)
        click("activate_auto_link")
        assertFalse(Application.autoLinkActive)

        click("currency_sign")
        // Currency sign is an edit-text preference, so its field has the platform id
        // `android.R.id.edit`.
        dialog().findViewById<EditText>(android.R.id.edit)!!.setText("$")
        ok(dialog())
        assertEquals("$", Prefs(app).currrencySign)
        // The summary shows the new sign at once.
        assertEquals("$", fragment().findPreference<Preference>("currency_sign")!!.summary)
    }

    @Test
    fun fontSwitchPutsTheRobotoFontOnTheSettings() {
        click("activate_font_pref")
        assertTrue(Application.fontActive)
        val title = fragment().findPreference<Preference>("backup_pref")!!.title as Spanned
        // Exactly one CustomTypefaceSpan covers a title once the font is on.
        assertEquals(1, title.getSpans(0, title.length, CustomTypefaceSpan::class.java).size)
    }

    @Test
    fun fontSizeDialogStoresTheChosenSize() {
        click("fontsize_pref")
        val seekBar = dialog().findViewById<SeekBar>(R.id.seekBarFontSize)!!
        // The bar's progress is the size minus 10, so the default 18 shows as 8.
        assertEquals(18 - 10, seekBar.progress)
        // Progress 14 maps to size 24 (14 + 10), and the label follows the bar.
        seekBar.progress = 14
        assertEquals("24", dialog().findViewById<TextView>(R.id.textViewFontSizeSeekBar)!!.text.toString())
        ok(dialog())
        assertEquals(24, Utils.getFontSize(app))
    }

    @Test
    fun backupEntryOpensTheLocalBackup() {
        click("backup_pref")
        // The backup entry starts an explicit intent for LocalBackupActivity.
        val started: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(LocalBackupActivity::class.java.name, started.component!!.className)
    }
}
