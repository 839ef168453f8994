// Goes to src/test/java/de/mivelix/notesappnotizen/ once ActivityWidgetConfig (and NotesModelAdapter)
// leave the exclude list; it passed there against a NotesModelAdapter that compiled.
package de.mivelix.notesappnotizen

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.appcompat.widget.SearchView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import de.mivelix.notesappnotizen.database.DB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The widget's configuration as the launcher opens it on placing a widget. */
class ActivityWidgetConfigTest : DbTest() {
    /**
     * Runs every task already posted to the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Lazy, so the shadow is created on first use inside a test, after Robolectric has set up the
     * application.
     */
    private val widgets by lazy { shadowOf(AppWidgetManager.getInstance(app)) }
    /**
     * Creates one WidgetNote instance; because it is lazy, open() and the later lookups in the
     * same test use the same id.
     */
    private val idWidget by lazy { widgets.createWidget(WidgetNote::class.java, R.layout.widget_note) }
    /**
     * Idling after setup lets any posted work, such as loading the list, finish before the test
     * reads the rows.
     */
    private fun open() = Robolectric.buildActivity(ActivityWidgetConfig::class.java,
        Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, idWidget)).setup().get().also { idle() }
    /**
     * Robolectric does not lay the RecyclerView out by itself, so it is measured and then laid out
     * at 400×4000 to create its rows.
     */
    private fun list(a: Activity) =
        a.findViewById<RecyclerView>(R.id.recyclerview).apply { measure(0, 0); layout(0, 0, 400, 4000) }
    /**
     * Reads the title of each laid-out row in order; only rows that fit the layout are counted.
     */
    private fun titles(a: Activity) = list(a).children.map { it.findViewById<TextView>(R.id.title).text.toString() }.toList()
    /**
     * Searches the view tree depth-first and returns the first SearchView it finds, or null if
     * there is none.
     */
    private fun searchView(v: View): SearchView? =
        v as? SearchView ?: (v as? ViewGroup)?.children?.firstNotNullOfOrNull { searchView(it) }
    /**
     * The text is "About " plus the title, which is later shown in the widget.
     */
    private fun addNote(title: String) = db.addNote("About $title", 1, "", "", "", "", "", "", "0", 0, title, 0)

    @Test
    fun listsTheNotesWithoutWidgetFiltersThemAndBindsThePickedOne() {
        addNote("Shopping")
        val holidays = addNote("Holidays")
        // A note already bound to widget 3 must not be offered again.
        db.setIdWidget(addNote("On a widget"), 3)
        val a = open()
        assertTrue(titles(a).containsAll(listOf("Shopping", "Holidays")) && "On a widget" !in titles(a))

        // Typing "Holi" without submitting filters the list, so only the matching title remains.
        searchView(a.window.decorView)!!.setQuery("Holi", false)
        idle()
        assertEquals(listOf("Holidays"), titles(a))
        // Tapping the row binds that note to the widget being configured.
        list(a).getChildAt(0).findViewById<View>(R.id.llItem).performClick()
        val bound = db.getNoteInfoByIdWidget(idWidget)
        assertTrue(bound.moveToFirst() && bound.getLong(bound.getColumnIndexOrThrow(DB.COLUMN_ID_NOTE)) == holidays)
        bound.close()
        // The widget view is updated right away with the bound note's text.
        val shown = widgets.getViewFor(idWidget).findViewById<TextView>(R.id.widget_text)
        assertEquals("About Holidays", shown.text.toString())
        assertTrue(a.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        // The result carries the widget id back to the launcher.
        assertEquals(idWidget, shadowOf(a).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
    }

    @Test
    fun withAnAppPasswordItAsksFirstAndAWrongOneCancels() {
        // Setting an app password makes the configuration screen ask for it before anything else.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("app_password", "4711").commit()
        val a = open()
        // The lock screen is started for a result; its intent is used to build it by hand.
        val request = shadowOf(a).nextStartedActivityForResult
        assertEquals(LockActivityWidget::class.java.name, request.intent.component!!.className)
        val lock = Robolectric.buildActivity(LockActivityWidget::class.java, request.intent).setup().get()
        lock.findViewById<TextView>(R.id.editText).text = "0000"
        lock.onBackPressed()
        // Passes the lock screen's result code back to the configuration activity, which then
        // finishes with RESULT_CANCELED.
        shadowOf(a).receiveResult(request.intent, shadowOf(lock).resultCode, null)
        assertTrue(a.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).resultCode)
    }
}
