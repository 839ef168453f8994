package de.mivelix.notesappnotizen.fragments

import android.appwidget.AppWidgetManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.GridView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.mivelix.notesappnotizen.ActivityMain
import de.mivelix.notesappnotizen.ActivityNote
import de.mivelix.notesappnotizen.DbTest
import de.mivelix.notesappnotizen.DialogColors
import de.mivelix.notesappnotizen.LockActivity
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.ShowNote
import de.mivelix.notesappnotizen.WidgetNote
import de.mivelix.notesappnotizen.drawnew.MainActivityDrawNew
import de.mivelix.notesappnotizen.model.NotesCats
import de.mivelix.websitesnotes.ActivityAddEditWebsite
import de.mivelix.websitesnotes.ActivityShowWebsite
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The notes list and the favourites of the main screen, reached from the launcher as a user reaches them. */
@Config(qualifiers = "h2000dp")
class NotesListTest : DbTest() {
    private lateinit var main: ActivityMain

    private fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The launcher's lock screen (no password) opens the main screen with the notes list. */
    private fun start() {
        val lock = Robolectric.buildActivity(LockActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        main = Robolectric.buildActivity(ActivityMain::class.java, shadowOf(lock).nextStartedActivity).setup().get()
        idle()
    }

    private fun shown(): Fragment = main.supportFragmentManager.findFragmentById(R.id.container)!!
    private fun list() = shown().requireView().findViewById<RecyclerView>(R.id.recyclerview)
    /** The rows laid out in the (tall) window, in list order. */
    private fun rows(): List<View> {
        idle()
        return list().let { list -> (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView } }
    }
    private fun texts() = rows().map { it.findViewById<TextView>(R.id.description).text.toString() }
    private fun row(text: String) = rows().first { it.findViewById<TextView>(R.id.description).text == text }.findViewById<View>(R.id.llItem)
    private fun note(text: String, kind: Int = 0, cat: Int = 1) = db.addNote(text, 2, "", "", "", "", "", "", "0", kind, "T $text", cat)
    private fun stored() = db.getAllNotesEntries().map { it.text!! }.toSet()
    private fun started() = shadowOf(main).nextStartedActivity
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun choose(item: Int) { dialog().listView.performItemClick(null, item, 0); idle() }
    private fun menu(id: Int) { shadowOf(main).clickMenuItem(id); idle() }
    private fun tap(id: Int) { shown().requireView().findViewById<View>(id).performClick(); idle() }
    private fun favourites() { main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_favorites; idle() }
    /** The swipe handlers on the list: the list reloads on resume, sort and search, each time with its swipe handler. */
    private fun handlers() = list().let { list -> (0 until list.itemDecorationCount).count { list.getItemDecorationAt(it) is ItemTouchHelper } }
    /** Swipes the row of [text] to the left, through the list's swipe handler. */
    private fun swipe(text: String) {
        val list = list()
        val helper = (0 until list.itemDecorationCount).map(list::getItemDecorationAt).last { it is ItemTouchHelper }
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        callback.onSwiped(list.findContainingViewHolder(row(text))!!, ItemTouchHelper.LEFT)
    }

    @Test
    fun categoryChooserShowsTheNotesOfOneCategory() {
        db.addNotesCat(NotesCats(0, "Work", "1"))
        note("Report", cat = db.getAllNotesCats().first { it.categoryTitle == "Work" }.id)
        start()
        val spinner = main.findViewById<Spinner>(R.id.catspinner)
        assertEquals(listOf("All categories", "General", "Work"), (0 until spinner.count).map { spinner.getItemAtPosition(it).toString() })
        spinner.setSelection(2); idle()
        assertEquals(listOf("Report"), texts())
        spinner.setSelection(0); idle()
        assertEquals(4, texts().size)
        // A search within a category finds a word of a note's text that its title lacks.
        spinner.setSelection(1); idle()
        (main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search).actionView as SearchView).setQuery("widget", false); idle()
        assertEquals(listOf(app.getString(R.string.textFirstNote2)), texts())
    }

    @Test
    fun menuSearchesSortsAndSwitchesGridAndList() {
        note("Zebra milk"); note("Apple milk")
        start()
        val menu = main.findViewById<Toolbar>(R.id.toolbar).menu
        val search = menu.findItem(R.id.action_search).actionView as SearchView
        search.setQuery("milk", false); idle()
        assertEquals(setOf("Zebra milk", "Apple milk"), texts().toSet())
        search.setQuery("", false); idle()
        assertEquals(5, texts().size)
        menu(R.id.sort_notes); choose(3) // title A to Z
        assertEquals(listOf("Apple milk", "Zebra milk"), texts().filter { "milk" in it })
        menu(R.id.sort_notes); choose(2) // title Z to A
        assertEquals(listOf("Zebra milk", "Apple milk"), texts().filter { "milk" in it })
        menu(R.id.add_normalmode)
        assertTrue(list().layoutManager is GridLayoutManager)
        assertTrue(main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.add_gridmode).isVisible)
        menu(R.id.add_gridmode)
        assertFalse(list().layoutManager is GridLayoutManager)
        assertEquals(5, texts().size)
    }

    /** A row that showed a note of a category, rebound by a search to a note without one, shows none; reloads keep one swipe handler. */
    @Test
    fun searchRebindsRowsWithTheirOwnCategoryAndOneSwipeHandler() {
        note("Apple"); note("Zebra", cat = 0)
        start()
        menu(R.id.sort_notes); choose(3) // title A to Z: the first row shows Apple of General
        (main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search).actionView as SearchView).setQuery("Zebra", false)
        assertEquals("", rows().single().findViewById<TextView>(R.id.lycat).text.toString())
        assertEquals(1, handlers())
    }

    /** Undo keeps a swiped note and the rows below it act on their own notes; notes swiped in a row are all deleted. */
    @Test
    fun swipeLeftDeletesNotesUnlessUndone() {
        note("Keep"); note("Old"); note("Older")
        start()
        swipe("Keep")
        assertFalse("Keep" in texts())
        main.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick(); idle(5000)
        assertTrue("Keep" in texts() && "Keep" in stored())
        row("Older").performLongClick(); idle()
        choose(1)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        assertEquals(stored(), texts().toSet())
        swipe("Keep"); swipe("Old"); idle(5000) // the first snackbar gives way to the second, which times out
        assertEquals(stored(), texts().toSet())
        assertFalse("Keep" in stored() || "Old" in stored())
    }

    @Test
    fun tapOpensTextDrawingAndWebsiteNotes() {
        val ids = mapOf("Text" to note("Text"), "Drawing" to note("Drawing", 15), "example.org" to note("example.org", 20))
        start()
        for ((text, screen) in listOf("Text" to ActivityNote::class, "Drawing" to MainActivityDrawNew::class, "example.org" to ActivityShowWebsite::class)) {
            row(text).performClick(); idle()
            val opened = started()
            assertEquals(screen.java.name, opened.component!!.className)
            assertEquals(ids[text], opened.getLongExtra("_id", -1))
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("web_external_link", true).commit()
        row("example.org").performClick(); idle()
        assertEquals("https://example.org", started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString)
        assertFalse(started()?.action == Intent.ACTION_VIEW) // the browser is asked for once
    }

    @Test
    fun longPressColoursShowsAndDeletesANote() {
        val id = note("Paint")
        start()
        row("Paint").performLongClick(); idle()
        choose(0)
        val colours = (shown().childFragmentManager.findFragmentByTag("dialogColors") as DialogColors).dialog!!.findViewById<GridView>(R.id.gvColors)
        colours.adapter.getView(5, null, colours).performClick(); idle()
        assertEquals(5, db.getAllNotesEntries().first { it.text == "Paint" }.color)
        row("Paint").performLongClick(); idle()
        choose(2)
        val show = started()
        assertEquals(ShowNote::class.java.name, show.component!!.className)
        assertEquals(id, show.getLongExtra("_id", -1))
        row("Paint").performLongClick(); idle()
        choose(1)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        assertFalse("Paint" in stored() || "Paint" in texts())
    }

    /** Not purchased and no consent to ads: a new note goes through the trial dialog, the others open while demo tries are left. */
    @Test
    fun fabMenuStartsNewNoteDrawingAndWebsite() {
        start()
        tap(R.id.fab); tap(R.id.fab1)
        assertEquals(main.getString(R.string.free_trial_version), dialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        for ((button, screen) in listOf(R.id.fab1 to ActivityNote::class, R.id.fab2 to MainActivityDrawNew::class, R.id.fab3 to ActivityAddEditWebsite::class)) {
            if (button != R.id.fab1) { tap(R.id.fab); tap(button) }
            val opened = started()
            assertEquals(screen.java.name, opened.component!!.className)
            assertEquals(listOf(0, "true"), listOf(opened.extras!!.get("_id"), opened.getStringExtra("new_note")))
        }
    }

    /** The favourites tab: only favourites, tap opens the editor, a long-press delete takes the row off the list too. */
    @Test
    fun favouritesShowOnlyFavouritesAndOpenAndDeleteThem() {
        note("Fav", 1); val id = note("Fav2", 1)
        start()
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_favorites
        idle()
        assertTrue(shown() is FavoritesFragment)
        assertEquals(setOf("Fav", "Fav2"), texts().toSet())
        row("Fav2").performClick(); idle()
        assertEquals(listOf(ActivityNote::class.java.name, id), started().let { listOf(it.component!!.className, it.getLongExtra("_id", -1)) })
        row("Fav2").performLongClick(); idle()
        choose(1)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        assertEquals(listOf("Fav"), texts())
        assertFalse("Fav2" in stored())
    }

    /** The favourites' sort takes every choice the notes list offers, with one swipe handler after the reloads; favourites swiped in a row are all deleted. */
    @Test
    fun favouritesSortByTitleAndDeleteEverySwipedNote() {
        note("Zebra fav", 1); note("Apple fav", 1)
        start()
        favourites()
        menu(R.id.sort_notes); choose(3) // title A to Z
        assertEquals(listOf("Apple fav", "Zebra fav"), texts())
        menu(R.id.sort_notes); choose(2) // title Z to A
        assertEquals(listOf("Zebra fav", "Apple fav"), texts())
        assertEquals(1, handlers())
        swipe("Zebra fav"); swipe("Apple fav"); idle(5000)
        assertTrue(texts().isEmpty())
        assertFalse("Zebra fav" in stored() || "Apple fav" in stored())
    }

    /** A favourite that a widget on the home screen shows is not deleted: the user is told to remove the widget first. */
    @Test
    fun favouriteShownOnAWidgetStaysWithItsWidget() {
        val widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetNote::class.java, R.layout.widget_note)
        db.setIdWidget(note("Pinned", 1), widget)
        start()
        favourites()
        row("Pinned").performLongClick(); idle()
        choose(1)
        assertEquals(main.getString(R.string.banDeleteNote), dialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(1, db.getNoteInfoByIdWidget(widget).use { it.count })
    }
}
