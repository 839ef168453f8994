/*
 * Exercises the persistence calls the screens make through db and the static calls on DB. It
 * covers the seed content, an upgrade from a version 7 file and the write, change, read and delete
 * round trips for notes, categories, cart items, tasks, recordings and calendar events. It also
 * checks list order under Application.defaultSort, the widget following note changes, and stored
 * settings read at startup. Raw SQLiteDatabase connections are used only where a test must build
 * or inspect the file directly. Tests that register a listener set it back to null at their end.
 */
package de.mivelix.notesappnotizen.database

import de.mivelix.notesappnotizen.DbTest
import android.appwidget.AppWidgetManager
import android.database.sqlite.SQLiteDatabase
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import de.mivelix.calendar.models.Event
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.WidgetNote
import de.mivelix.notesappnotizen.application.Application
import de.mivelix.notesappnotizen.model.Cart
import de.mivelix.notesappnotizen.model.CartCats
import de.mivelix.notesappnotizen.model.NotesCats
import de.mivelix.notesappnotizen.model.ToDoModel
import de.mivelix.notesappnotizen.prefs.Prefs
import de.mivelix.record.listeners.OnDatabaseChangedListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The data layer as the screens use it: DB.init + openConnection on the app the manifest starts. */
class DataLayerTest : DbTest() {
    /**
     * Fills the media and location fields with empty strings, the ninth slot with "0" and the
     * important flag with 0. Tests then pass only text, title, colour and category, and they reuse
     * the returned row id.
     */
    private fun addNote(text: String, title: String = "t", color: Int = 2, catid: Int = 1) =
        db.addNote(text, color, "", "", "", "", "", "", "0", 0, title, catid)

    @Test
    fun newDatabaseHoldsTheSeedCategoryAndNotes() {
        // A fresh database is expected to hold exactly one notes category, General, with three
        // Welcome notes in it. One of those notes carries the first-note text, and there is
        // exactly one cart category.
        val cats = db.getAllNotesCats()
        assertEquals(listOf("General"), cats.map { it.categoryTitle })
        val notes = db.getAllNotesEntries()
        assertEquals(3, notes.size)
        assertTrue(notes.all { it.catid == cats[0].id && it.thetitle == "Welcome" && it.color in 0..9 })
        assertTrue(notes.any { it.text == app.getString(R.string.textFirstNote) })
        assertEquals(listOf("Supermarket"), db.getAllCartCats().map { it.categoryTitle })
    }

    @Test
    fun databaseOfVersion7IsUpgradedToTheTablesOfANewOne() {
        val file = app.getDatabasePath(DB.DB_NAME)
        // Collects the first column of every row a query returns.
        fun SQLiteDatabase.names(sql: String) = rawQuery(sql, null).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        fun schema() = SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { d ->
            d.names("SELECT name FROM sqlite_master WHERE type = 'table'").associateWith { d.names("SELECT name FROM pragma_table_info('$it')") }
        }
        // Snapshot of the tables and columns a fresh install creates. The upgraded file must reach
        // exactly this.
        val made = schema()
        // The connection is closed before the file is deleted, so the next openConnection opens
        // the old file built below.
        db.closeConnection()
        app.deleteDatabase(DB.DB_NAME)
        // The tables of version 7: notes up to id_widget, events and recordings.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            old.execSQL("CREATE TABLE notes (_id integer primary key, text text, date_add integer DEFAULT 0, color integer DEFAULT 0, n_picture text, n_video text, " +
                "n_voice text, n_longitude text, n_latitude text, n_longlattext text, n_crypted text, n_noteimportant integer DEFAULT 0, id_widget integer DEFAULT 0)")
            old.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY, start_ts INTEGER, end_ts INTEGER, title TEXT, description TEXT, reminder_minutes INTEGER)")
            old.execSQL("CREATE TABLE saved_recordings (_id INTEGER PRIMARY KEY, recording_name TEXT, file_path TEXT, length INTEGER, time_added INTEGER)")
            old.execSQL("INSERT INTO notes (text, date_add) VALUES ('Old note', 1600000000)")
            // The stored version 7 is what the next openConnection sees, so the file is treated as
            // old.
            old.version = 7
        }
        db.openConnection()
        // Column lists must match in order; the table order does not matter because maps are
        // compared.
        assertEquals(made, schema())
        // The old date_add held seconds, and newdate is expected in milliseconds. For example,
        // 1600000000 becomes 1600000000000.
        assertEquals(1600000000000L, db.getAllNotesEntries().single().newdate)
    }

    @Test
    fun noteIsWrittenChangedReadAndDeleted() {
        val id = addNote("Buy milk", "Shop", 4)
        var note = db.getNotesEntryByID(id.toInt())
        assertEquals(listOf("Buy milk", "Shop", 4), listOf(note.text, note.thetitle, note.color))
        // dateAdded is in seconds and newdate in milliseconds. newdate/1000 must equal dateAdded
        // or be one more; for example, 1700000000500 ms against 1700000000 s gives 0.
        assertTrue(note.newdate / 1000 - note.dateAdded in 0..1)

        // changeNote rewrites every field, including important set to 1. changeColorNote then
        // changes only the colour, so the read below must show both changes.
        db.changeNote(id, "Buy oat milk", 4, "", "", "", "", "", "", "0", 1, "Shopping", 1)
        db.changeColorNote(id, 7)
        note = db.getNotesEntryByID(id.toInt())
        assertEquals(listOf("Buy oat milk", "Shopping", 7, 1), listOf(note.text, note.thetitle, note.color, note.isNoteimportant))
        // Four is the three seed notes plus this one, which places the seed notes in category 1.
        assertEquals(4, db.getNotesItemsCountByCatid(1))

        db.deleteNote(id)
        // Only the three seed notes remain.
        assertEquals(3, db.getAllNotesEntries().size)
    }

    @Test
    fun noteAndCartCategoriesAreWrittenChangedReadAndDeleted() {
        db.addNotesCat(NotesCats(0, "Work", "3"))
        // The stored category is found by title to get the id the database gave it.
        var cat = db.getAllNotesCats().first { it.categoryTitle == "Work" }
        db.updateNotesCat(NotesCats(cat.id, "Office", "5"))
        cat = db.getNotesCatByID(cat.id)
        assertEquals(listOf("Office", "5"), listOf(cat.categoryTitle, cat.catcolor))
        // Deleting the new category leaves only the seed category.
        db.deleteNotesCat(cat.id)
        assertEquals(listOf("General"), db.getAllNotesCats().map { it.categoryTitle })

        db.addCartCat(CartCats(0, "Bakery"))
        var market = db.getAllCartCats().first { it.categoryTitle == "Bakery" }
        db.updateCartCat(CartCats(market.id, "Baker"))
        market = db.getCartCatByID(market.id)
        assertEquals("Baker", market.categoryTitle)
        // Deleting the new cart category likewise leaves only the seeded one.
        db.deleteCartCat(market.id)
        assertEquals(listOf("Supermarket"), db.getAllCartCats().map { it.categoryTitle })
    }

    @Test
    fun cartItemsAreWrittenChangedReadAndDeleted() {
        // The constructor order is quantity, item price, total price and title, as the asserts
        // read them back. catid is set after construction.
        db.addCartItem(Cart(2, 1.5, 3.0, "Bread").apply { catid = 1 })
        db.addCartItem(Cart(1, 0.5, 0.5, "Salt").apply { catid = 1 })
        val bread = db.getCartentriesbyCatId(1).first { it.itemtitle == "Bread" }
        assertEquals(listOf(2, 1.5, 3.0), listOf(bread.quantity, bread.itemprice, bread.totalprice))

        // The update replaces the fields by item id. The total is passed in rather than computed;
        // here 3 × 1.5 = 4.5.
        db.updateCartItembyId(Cart(3, 1.5, 4.5, "Rye bread").apply { catid = 1 }, bread.itemid)
        val changed = db.getCartEntrybyID(bread.itemid)!!
        assertEquals(listOf("Rye bread", 3, 4.5), listOf(changed.itemtitle, changed.quantity, changed.totalprice))
        // An id that has no row gives null instead of throwing.
        assertNull(db.getCartEntrybyID(999))

        db.deleteCartItemById(bread.itemid)
        assertEquals(1, db.getCartItemsCountByCartid(1))
        // After category 1 is emptied, no cart items remain at all, because the seed data adds
        // none.
        db.emptyCartbyCatid(1)
        assertTrue(db.getCartentries().isEmpty())
    }

    @Test
    fun tasksAreWrittenChangedReadAndDeleted() {
        // A new task is expected to start with status 0.
        db.insertTask(ToDoModel().apply { task = "Call mum" })
        val task = db.getAllTasks().single()
        assertEquals(listOf("Call mum", 0), listOf(task.task, task.status))
        // Text and status are changed by separate calls, and both changes must persist.
        db.updateTask(task.id, "Call dad")
        db.updateStatus(task.id, 1)
        assertEquals(listOf("Call dad", 1), db.getAllTasks().single().let { listOf(it.task, it.status) })
        db.deleteTask(task.id)
        assertTrue(db.getAllTasks().isEmpty())
    }

    @Test
    fun recordingsAreWrittenRenamedReadAndDeletedAndTheListIsTold() {
        val told = mutableListOf<String>()
        // The listener is registered statically and set back to null at the end of the test.
        DB.setOnDatabaseChangedListener(object : OnDatabaseChangedListener {
            override fun onNewDatabaseEntryAdded() { told += "added" }
            override fun onDatabaseEntryRenamed() { told += "renamed" }
        })
        db.addRecording("Memo", "/rec/memo.mp4", 4200)
        assertEquals(1, db.count)
        val item = db.getItemAt(0)!!
        assertEquals(listOf("Memo", "/rec/memo.mp4", 4200), listOf(item.name, item.filePath, item.length))

        // Renaming takes the new name and path. The listener must have heard exactly one add and
        // then one rename.
        db.renameItem(item, "Idea", "/rec/idea.mp4")
        assertEquals("Idea", db.getItemAt(0)!!.name)
        assertEquals(listOf("added", "renamed"), told)
        db.removeItemWithId(item.id)
        assertEquals(0, db.count)
        DB.setOnDatabaseChangedListener(null)
    }

    @Test
    fun eventsAreWrittenChangedReadAndDeleted() {
        val got = mutableListOf<List<Event>>()
        // Only gotEvents records anything, because getEvents delivers its results through the
        // listener instead of returning them.
        val listener = object : DB.DBOperationsListener {
            override fun eventInserted(event: Event) {}
            override fun eventUpdated(event: Event) {}
            override fun eventsDeleted(cnt: Int) {}
            override fun gotEvents(events: List<Event>) { got += events }
        }
        val events = DB.getInstance(listener)!!
        val event = Event(0, 1000, 2000, "Dentist", "Check-up", 15)
        // insert is expected to fill event.id, which the update, lookup and delete below rely on.
        events.insert(event)
        event.title = "Dentist at 10"
        events.update(event)
        assertEquals("Dentist at 10", events.getEvent(event.id)!!.title)

        // The event spans 1000 to 2000. The window 1500 to 3000 overlaps it and finds it, while
        // 2500 to 3000 starts after its end and finds nothing.
        events.getEvents(1500, 3000)
        events.getEvents(2500, 3000)
        assertEquals(listOf(listOf("Dentist at 10"), listOf()), got.map { list -> list.map { it.title } })
        // Deletion takes the ids as strings.
        events.deleteEvents(arrayOf(event.id.toString()))
        assertNull(events.getEvent(event.id))
        // Called with null so the listener does not stay registered after the test.
        DB.getInstance(null)
    }

    @Test
    fun notesListFollowsTheDefaultSort() {
        val ids = listOf(addNote("b", "Beta"), addNote("a", "alpha"), addNote("c", "Gamma"))
        // The notes are made within one second: give them distinct creation times, oldest first.
        SQLiteDatabase.openDatabase(app.getDatabasePath(DB.DB_NAME).path, null, SQLiteDatabase.OPEN_READWRITE).use { raw ->
            raw.execSQL("DELETE FROM notes WHERE _id NOT IN (${ids.joinToString()})")
            // All other notes, the seed ones included, are deleted first. The remaining notes then
            // get date_add 1000, 1001 and 1002, making Beta the oldest and Gamma the newest.
            ids.forEachIndexed { i, id -> raw.execSQL("UPDATE notes SET date_add = ? WHERE _id = ?", arrayOf(1000 + i, id)) }
        }
        // Notes b (Beta, oldest), a (alpha) and c (Gamma, newest). Sort 1 is newest first, sort 2
        // is oldest first, sort 3 is title descending and sort 4 is title ascending. alpha comes
        // before Beta, so the title order ignores case.
        val expected = mapOf(1 to "c a b", 2 to "b a c", 3 to "c b a", 4 to "a b c")
        for ((sort, order) in expected) {
            // A static setting that getAllNotesEntries is expected to follow on every call.
            Application.defaultSort = sort
            assertEquals("sort $sort", order, db.getAllNotesEntries().joinToString(" ") { it.text!! })
        }
    }

    @Test
    fun widgetShowsItsNoteAndFollowsItsChanges() {
        val id = addNote("Milk, eggs", "Shopping")
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // Creates an instance of the WidgetNote widget. Before any note is linked, it shows
        // widget_no_note.
        val idWidget = widgets.createWidget(WidgetNote::class.java, R.layout.widget_note)
        fun shown() = widgets.getViewFor(idWidget).findViewById<TextView>(R.id.widget_text).text.toString()
        assertEquals(app.getString(R.string.widget_no_note), shown())

        // Linking alone does not redraw the widget. The explicit update call makes it show the
        // note.
        db.setIdWidget(id, idWidget)
        WidgetNote.updateWidgetByIdWidget(app, idWidget)
        assertEquals("Milk, eggs", shown())

        // No update call follows, because changeNote is expected to refresh the linked widget
        // itself.
        db.changeNote(id, "Milk, eggs, bread", 2, "", "", "", "", "", "", "0", 0, "Shopping", 1)
        assertEquals("Milk, eggs, bread", shown())
        // With "1" in the ninth slot, the widget shows protected_note instead of the text.
        db.changeNote(id, "secret", 2, "", "", "", "", "", "", "1", 0, "Shopping", 1)
        assertEquals(app.getString(R.string.protected_note), shown())
    }

    @Test
    fun settingsAndStartupShareTheStoredValues() {
        val prefs = Prefs(app)
        // A fresh install has no purchase flag set and a positive demo count.
        assertFalse(prefs.isPurchased || prefs.subscriptionPurchase || prefs.oneTimePurchase)
        assertTrue(prefs.demoAppCount > 0)

        // Setting the password through Prefs must reach Application.userPassword at once.
        prefs.passwordApp = "1234"
        assertEquals("1234", Application.userPassword)
        // commit() writes synchronously, so the onCreate below already reads the value.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("activate_daynight_pref", true).commit()
        (app as Application).onCreate()
        // The night mode is a static AppCompat setting, so it is reset to follow the system and
        // cannot leak into later tests.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }
}
