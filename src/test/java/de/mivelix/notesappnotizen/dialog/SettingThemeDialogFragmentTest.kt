/*
 * Shows SettingThemeDialogFragment from a host activity that implements its click listener and
 * checks that only the current theme's row is marked. It then recreates the activity and taps a
 * row to see the choice reach the new host and the dialog close. The fragment is looked up by its
 * tag at each step, because recreation replaces both the activity and the fragment.
 */
package de.mivelix.notesappnotizen.dialog

import android.os.Looper
import android.view.View
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import de.mivelix.notesappnotizen.R
import de.mivelix.utils.ThemeUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The drawer's theme list, shown the way ActivityMain shows it, in a host that takes the choice. */
@RunWith(RobolectricTestRunner::class)
class SettingThemeDialogFragmentTest {
    /**
     * Collects the themes it receives, so the test can read what the dialog delivered.
     */
    class Host : AppCompatActivity(), SettingThemeDialogFragment.OnThemeItemClickListener {
        val chosen = mutableListOf<ThemeUtil.M_THEME>()
        /**
         * Appends each theme in the order it arrives.
         */
        override fun onClickTheme(midasTheme: ThemeUtil.M_THEME) { chosen += midasTheme }
    }

    /**
     * Runs pending main-looper work, such as the fragment transaction that shows the dialog.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun shown(host: Host) =
        host.supportFragmentManager.findFragmentByTag("SettingThemeDialogFragment") as SettingThemeDialogFragment?

    private fun list(host: Host): ListView =
        shown(host)!!.requireDialog().findViewById<ListView>(R.id.listView_theme).apply { measure(0, 0); layout(0, 0, 400, 2000) }

    @Test
    fun tappedThemeGoesToTheHostAlsoAfterRecreation() {
        val controller = Robolectric.buildActivity(Host::class.java).setup()
        // RED is the theme the dialog is given as current, and it is the row expected to be
        // checked.
        SettingThemeDialogFragment(controller.get(), 0, ThemeUtil.M_THEME.RED)
            .show(controller.get().supportFragmentManager.beginTransaction(), "SettingThemeDialogFragment")
        idle()
        val rows = list(controller.get())
        val checked = (0 until rows.childCount).filter {
            rows.getChildAt(it).findViewById<View>(R.id.imageView_theme_check).visibility == View.VISIBLE
        }
        // One row per theme value, and only the row at RED's ordinal shows the check mark.
        assertEquals(ThemeUtil.M_THEME.values().size, rows.childCount)
        assertEquals(listOf(ThemeUtil.M_THEME.RED.ordinal), checked)

        // Destroys and rebuilds the host. The click below must reach the new instance, not the one
        // taken before.
        controller.recreate()
        idle()
        val host = controller.get()
        val rowsAgain = list(host)
        // Position 1 follows the enum order, so the tap must pick GREEN.
        rowsAgain.performItemClick(rowsAgain.getChildAt(1), 1, 0)
        idle()
        assertEquals(listOf(ThemeUtil.M_THEME.GREEN), host.chosen)
        // After the choice, the dialog is dismissed and its fragment is removed.
        assertNull(shown(host))
    }
}
