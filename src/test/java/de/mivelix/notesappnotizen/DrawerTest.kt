/*
 * Tests the main screen's navigation drawer on top of DbTest, which keeps the notes database open.
 * `start` builds ActivityMain and idles the main looper. It then throws away the first started
 * intent, the storage permission request. `tap` fires a drawer item by id and reports what it
 * started: the class of an explicit intent or the action of a chooser. Preferences (trial count,
 * rate counters, header name) are written before `start`, and dialogs are read through
 * ShadowDialog.
 */
package de.mivelix.notesappnotizen

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import de.mivelix.calculator2.StartActivity
import de.mivelix.calendar.MainActivityCalendar
import de.mivelix.currencyconverter.MainActivityCurrency
import de.mivelix.discount.MainActivityDiscount
import de.mivelix.notesappnotizen.dialog.SettingThemeDialogFragment
import de.mivelix.notesappnotizen.gdrivebackupactive.ActivityGdrive
import de.mivelix.notesappnotizen.localbackup.LocalBackupActivity
import de.mivelix.notesappnotizen.notescats.NotesCatsFragment
import de.mivelix.notesappnotizen.prefs.Prefs
import de.mivelix.notesappnotizen.premiumneu.SubscriptionActivityMulti
import de.mivelix.notesappnotizen.shoppinglist.CartCatsFragment
import de.mivelix.record.activities.MainActivityRecords
import de.mivelix.utils.ThemeUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

/** The main screen's drawer: its items, the name in its header, and the rate dialog of the start. */
class DrawerTest : DbTest() {
    /**
     * Runs the tasks posted on the main looper, such as fragment transactions and dialogs.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The main screen as the lock screen starts it, past its request for the storage permissions. */
    private fun start(): ActivityMain = Robolectric.buildActivity(ActivityMain::class.java, Intent(app, ActivityMain::class.java))
        .setup().get().also { idle(); shadowOf(it).nextStartedActivity }

    /** A tap on a drawer item; returns the activity it started, if any. */
    private fun ActivityMain.tap(id: Int): String? {
        // Calls the NavigationView's item listener as a tap on that item would.
        findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0)
        idle()
        // Taking the intent clears it, so each tap reports only what it started itself; a chooser
        // has no component, hence the action.
        return shadowOf(this).nextStartedActivity?.let { it.component?.className ?: it.action }
    }

    /**
     * With no AppCompat title view, `?.text.toString()` gives the string "null", so the assertion
     * fails with that text.
     */
    private fun dialogTitle(dialog: Dialog?) =
        dialog!!.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text.toString()

    @Test
    fun eachDrawerItemOpensItsScreen() {
        // Granted beforehand, so the recorder item is expected to open MainActivityRecords
        // directly.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val main = start()
        val screens = mapOf(
            R.id.nav_settings to SetPreferenceActivity::class.java, R.id.nav_premiumversion to SubscriptionActivityMulti::class.java,
            R.id.nav_calculator to StartActivity::class.java, R.id.nav_currency to MainActivityCurrency::class.java,
            R.id.nav_calendar to MainActivityCalendar::class.java, R.id.nav_discount to MainActivityDiscount::class.java,
            R.id.nav_voicerecorder to MainActivityRecords::class.java, R.id.nav_localbackup to LocalBackupActivity::class.java,
            R.id.nav_sync to ActivityGdrive::class.java)
        // Every item in the map must start exactly its own activity.
        screens.forEach { (id, screen) -> assertEquals(screen.name, main.tap(id)) }
        // Sharing the app goes through a chooser, so only the action can be compared.
        assertEquals(Intent.ACTION_CHOOSER, main.tap(R.id.nav_shareapp))

        // The categories item swaps the fragment in the container and starts no activity.
        assertNull(main.tap(R.id.nav_notes_categories))
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is NotesCatsFragment)
        main.tap(R.id.nav_marktet_categories)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is CartCatsFragment)
        main.tap(R.id.nav_consent)
        assertEquals(app.getString(R.string.consent_title), dialogTitle(ShadowDialog.getLatestDialog()))

        main.tap(R.id.nav_changetheme)
        // The dialog's ListView is measured and laid out by hand so its rows exist as children
        // that can be clicked.
        val themes = (main.supportFragmentManager.findFragmentByTag("SettingThemeDialogFragment") as SettingThemeDialogFragment)
            .requireDialog().findViewById<ListView>(R.id.listView_theme).apply { measure(0, 0); layout(0, 0, 400, 2000) }
        // Clicks the second row, position 1.
        themes.performItemClick(themes.getChildAt(1), 1, 0)
        idle()
        // The rows follow the order of `M_THEME.values()`, so row 1 stores the second theme.
        assertEquals(ThemeUtil.M_THEME.values()[1], ThemeUtil.getTheme(app))
    }

    @Test
    fun withNoTrialLeftAndNoConsentDriveAsksFirst() {
        // With no trial uses left and no stored consent, the sync item shows the consent dialog
        // instead of ActivityGdrive.
        Prefs(app).demoAppCount = 0
        val main = start()
        assertNull(main.tap(R.id.nav_sync))
        assertEquals(app.getString(R.string.consent_dialog_title),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.textTitle).text.toString())
    }

    @Test
    fun theNameInTheHeaderIsKeptForTheNextStart() {
        val name = start().findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).findViewById<TextView>(R.id.txt_name_nav)
        name.performClick()
        // Cast to AppCompat's AlertDialog for its `findViewById` and `getButton`.
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.findViewById<EditText>(R.id.input)!!.setText("Ann")
        // The positive button stores the name and shows it in the header.
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("Ann", name.text.toString())
        // A fresh ActivityMain must read the name back from storage.
        val again = start().findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).findViewById<TextView>(R.id.txt_name_nav)
        assertEquals("Ann", again.text.toString())
    }

    @Test
    fun theRateDialogAppearsOnTheFifthLaunchAWeekAfterTheFirst() {
        // Installed eight days ago with three launches counted: the first `start` counts the
        // fourth launch and shows nothing, and the second counts the fifth and shows the dialog.
        app.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE).edit()
            .putLong("install_date", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8)).putInt("launch_times", 3).commit()
        start()
        // Null means no dialog has been shown in this test yet.
        assertNull(ShadowDialog.getLatestDialog())
        start()
        assertEquals("Rate this app", dialogTitle(ShadowDialog.getLatestDialog()))
    }
}
