/*
 * Keeps one SQLite database behind a DB object, which init holds as a single shared instance, and
 * runs the queries of several features against it: notes and note categories, cart lines and cart
 * categories, calendar events, audio recordings, to-do tasks, and two name/url lists in the
 * lugares and rssfeeds tables. The query methods call checkConnection before touching db, and it
 * reopens the writable database through DBHelper when an earlier call closed it. Many note and
 * cart methods close the connection again when done, so no open connection is assumed to last
 * between calls. Note and cart rows are turned into model objects by column position, so those
 * positions must follow the CREATE statements in the companion object. Event and recording changes
 * are reported to listeners held in the companion and set through getInstance and
 * setOnDatabaseChangedListener.
 */
package de.mivelix.notesappnotizen.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.provider.BaseColumns
import android.text.TextUtils
import android.util.Log
import de.mivelix.calendar.models.Event
import de.mivelix.notesappnotizen.WidgetNote
import de.mivelix.notesappnotizen.application.Application
import de.mivelix.notesappnotizen.dateutils.FileDateUtil
import de.mivelix.notesappnotizen.model.Cart
import de.mivelix.notesappnotizen.model.CartCats
import de.mivelix.notesappnotizen.model.Notes
import de.mivelix.notesappnotizen.model.NotesCats
import de.mivelix.notesappnotizen.model.ToDoModel
import de.mivelix.record.RecordingItem
import de.mivelix.record.listeners.OnDatabaseChangedListener
import org.joda.time.DateTime
import java.io.Serializable
import java.util.Date

/**
 * Owns the connection state that every method below shares: db stays null until openConnection
 * runs, and afterwards a method may close it while the reference stays set.
 */
class DB (var context : Context) : Serializable{
    /**
     * Current handle; checkConnection tells a closed but non-null handle apart with isOpen.
     */
    private var db: SQLiteDatabase? = null
    /**
     * Built anew on each reopen in openConnection and closed by closeConnection.
     */
    private var dbHelper: DBHelper? = null
    private var hp: HashMap<*, *>? = null

    /**
     * A fresh DBHelper for DB_NAME and DB_VERSION is built, and its writable database taken, only
     * when there is no handle yet or the old one is closed, so two calls in a row open only once.
     */
    fun openConnection() {
        if (db == null || !db!!.isOpen) {
            dbHelper = DBHelper(context, DB_NAME, null, DB_VERSION)
            db = dbHelper!!.writableDatabase
        }
    }

    /**
     * Closing the helper closes the database it handed out; db keeps its reference, so the next
     * checkConnection sees isOpen false and reopens. Failures are only printed, never thrown.
     */
    fun closeConnection() {
        try {
            if (dbHelper != null) {

                dbHelper!!.close()

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Precondition: openConnection has run at least once, because db!! throws while db is still
     * null. After that, any method can follow one that closed the connection, since this reopens
     * it.
     */
    fun checkConnection() {
        if (!db!!.isOpen)
            openConnection()
    }

    /**
     * Inserts a note with two creation stamps, date_add in whole seconds as an Int and
     * notesnewdate in milliseconds as a Long, while id_widget falls back to its column default of
     * 0. A failed insert throws rather than returning, so any id that comes back is above 0. The
     * connection is left open afterwards.
     */
    @Throws(Exception::class)
    fun addNote(text: String?, color: Int, picture: String?
        , video: String?, voice: String?, longitude: String?
        , latitude: String?, latlongtext: String?,  crypted: String?, noteimportant: Int, notestitle:String, thecatid:Int): Long {

        // Date().time is in milliseconds, so dividing by 1000 gives seconds: 1,000,000,123 ms
        // becomes 1,000,000 s. toInt keeps only the low 32 bits of that Long.
        val intdate =(Date().time/1000).toInt()
        val longdate=System.currentTimeMillis()
        val cv =  ContentValues()
        cv.put(COLUMN_TEXT_NOTE, text)
        cv.put(COLUMN_DATE_ADD, intdate)
        cv.put(COLUMN_COLOR, color)
        cv.put(COLUMN_TEXT_PICTURE, picture)
        cv.put(COLUMN_TEXT_VIDEO, video)
        cv.put(COLUMN_TEXT_VOICE, voice)
        cv.put(COLUMN_TEXT_LONGITUDE, longitude)
        cv.put(COLUMN_TEXT_LATITUDE, latitude)
        cv.put(COLUMN_TEXT_LONGLATTEXT, latlongtext)
        cv.put(COLUMN_TEXT_CRYPTED, crypted)
        cv.put(COLUMN_INT_ISNOTEIMPORTANT, noteimportant)
        cv.put(NOTES_NEWDATE, longdate )
        cv.put(COLUMN_NOTESTITLE, notestitle )
        cv.put(NOTES_CATID, thecatid )
        Log.e("Time:", intdate.toString() + " and long is " + longdate)
        // Multiplying by 1000L widens the Int seconds back to Long milliseconds before the product
        // is formed, so the multiplication cannot overflow an Int.
        Log.e("NotePadColor", "New saving date time is " + FileDateUtil.DateString(intdate * 1000L, context))

        // The connection is opened only once the ContentValues are ready.
        checkConnection()
        // Insert the new row, returning the primary key value of the new row
        val insertId = db!!.insert(TABLE_NOTES, null, cv)

        // insert returns -1 when the row was not written, and any value up to 0 becomes an
        // exception here.
        if (insertId <= 0L) {
            throw (Exception("Error insert data."))
        }
        return insertId
            }

    /**
     * Delete a note by id.
     * @param id Note id.
     */
    fun deleteNote(id: Long) {
        // Removes at most one row, since _id is the primary key; an unknown id deletes nothing and
        // raises nothing. The quoted id is compared as a number because _id has INTEGER affinity.
        // The connection is closed afterwards.
        checkConnection()
        db!!.delete(TABLE_NOTES, "_id = '$id'", null)

        db?.close()
    }


    /**
     * The ids are joined with commas into a single IN list, so [3, 7, 9] gives _id IN (3,7,9) and
     * removes all three in one statement. A null array throws at ids!!, and the connection is
     * closed afterwards.
     */
    fun multiDeleteNotes(ids: Array<Any?>?) {
        checkConnection()
        db!!.delete(
            TABLE_NOTES,
            "_id IN (" + TextUtils.join(",", ids!!) + ")",
            null
        )
        db?.close()
    }

    /**
     * Rewrites every editable column of one note but leaves date_add and notesnewdate alone, so an
     * edit changes neither the note's creation stamps nor its place under date sorting.
     * WidgetNote.updateWidgetByIdNote is called with the id after the update and before the
     * connection closes.
     */
    fun changeNote(id: Long, text: String?, color: Int, picture: String?
        , video: String?, voice: String?, longitude: String?
        , latitude: String?, latlongtext: String?,  crypted: String?
        , noteimportant: Int, thenotestitle:String, thecatid:Int) {

        Log.e("NotePadColor", " Change note db noteimportant is " + noteimportant)
        val cv =  ContentValues()
        cv.put(COLUMN_TEXT_NOTE, text)
        cv.put(COLUMN_COLOR, color)
        cv.put(COLUMN_TEXT_PICTURE, picture)
        cv.put(COLUMN_TEXT_VIDEO, video)
        cv.put(COLUMN_TEXT_VOICE, voice)
        cv.put(COLUMN_TEXT_LONGITUDE, longitude)
        cv.put(COLUMN_TEXT_LATITUDE, latitude)
        cv.put(COLUMN_TEXT_LONGLATTEXT, latlongtext)
        cv.put(COLUMN_TEXT_CRYPTED, crypted)
        cv.put(COLUMN_INT_ISNOTEIMPORTANT, noteimportant)
        cv.put(COLUMN_NOTESTITLE, thenotestitle )
        cv.put(NOTES_CATID, thecatid )
        Log.e("NotePadColor", " Update notestitle is " +thenotestitle)
        checkConnection()
        db!!.update(TABLE_NOTES, cv, "_id = '$id'", null)
        WidgetNote.updateWidgetByIdNote(context, id)
        db?.close()
    }


    /**
     * Writes only the color column and then calls WidgetNote.updateWidgetByIdNote with the same
     * id. Unlike changeNote, it leaves the connection open.
     */
    fun changeColorNote(id: Long, color: Int) {
        Log.e("NotePadColor", "DB changeColorNote")
        val cv = ContentValues()
        cv.put(COLUMN_COLOR, color)
        checkConnection()
        db!!.update(TABLE_NOTES, cv, "_id= $id", null)
        WidgetNote.updateWidgetByIdNote(context, id)
    }


    /**
     * Return all notes whose text contains the search text.
     * @return
     */
    fun getAllSearchNotes(searchtext: String): Cursor{
        // Matches the text column only, not the title. The pattern is bound as an argument, so
        // "milk" becomes %milk% and finds any text containing it; SQLite LIKE ignores case for
        // ASCII letters. An empty search gives %% and matches every note whose text is not null.
        // The returned Cursor keeps the connection open, and closing it is left to the caller.
        checkConnection()

        val selection = "$COLUMN_TEXT_NOTE LIKE ?"
        val selectionArgs: Array<String> = arrayOf("%" + searchtext + "%")

        val cursor = db!!.query(
            TABLE_NOTES,    // The table to query
            null,             // The array of columns to return (pass null to get all)
            selection,              // The columns for the WHERE clause
            selectionArgs,          // The values for the WHERE clause
            null,           // don't group the rows
            null,            // don't filter by row groups
            null,               // The sort order
            null)              // The limit of Rows count

        return cursor
    }


    /**
     * Return all notes.
     * @return
     */
    fun getAllNotes(): Cursor{
        // Returns a narrow projection of five columns, so its rows must not go through
        // getNotesEntriesFromCursor, which reads by position up to index 15. date_add comes back
        // as day-month-year hour:minute:second text in local time, aliased back to the name
        // date_add so callers read it under the same column.
        val columns = arrayOf(
            COLUMN_ID_NOTE,
            COLUMN_TEXT_NOTE,
            COLUMN_COLOR,
            "strftime('%d-%m-%Y %H:%M:%S', $COLUMN_DATE_ADD, 'unixepoch', 'localtime') as $COLUMN_DATE_ADD",
            COLUMN_ID_WIDGET
        )


        checkConnection()
        // Application.defaultSort is shifted down by one to choose the ORDER BY. A value of 4
        // gives 3 (titles A to Z, ignoring case), 3 gives 2 (titles Z to A), 2 gives 1 (oldest
        // date_add first) and 1 gives 0 (newest first). Any other value gives an empty string, so
        // no ORDER BY is added and SQLite's own row order is kept. The list methods below repeat
        // this mapping.
        val mdefaultNotesSort = Application.defaultSort - 1
        Log.e("Sorting is" , " " + mdefaultNotesSort)

        val thesortstring = when (mdefaultNotesSort) {
            3 -> " notestitle COLLATE NOCASE asc"
            2 -> " notestitle COLLATE NOCASE desc"
            1 -> " date_add asc"
            0 -> " date_add desc"
            else -> {
                ""
            }
        }

        // The Cursor is handed back open, together with the connection it reads from.
        val cursor = db!!.query(TABLE_NOTES, columns, null, null, null, null, thesortstring)
        return cursor
    }





    /**
     * Marks one note as important by writing 1. An id with no row updates nothing. Errors are
     * logged instead of thrown, and finally closes the connection in every case.
     */
    fun setFav(id: Long) {
        val values = ContentValues().apply {
            put(COLUMN_INT_ISNOTEIMPORTANT, 1)}

        checkConnection()
        try {
            db!!.update(TABLE_NOTES, values, "_id=" + id, null)
            Log.e("NotePadColor", "Fav set in db")
        } catch (e : Exception){
            e.printStackTrace()
            Log.e("Db Error", e.toString())
        }finally {
            db!!.close()
        }

    }


    fun removeFav(id: Long) {
        // noteExists closes the connection when it finishes, which is why checkConnection
        // runs again before the update. When no note has this id, nothing is written.
        if(noteExists(id)){
            val values = ContentValues().apply {
                put(COLUMN_INT_ISNOTEIMPORTANT, 0)}

            checkConnection()
            try {
                db!!.update(TABLE_NOTES, values, COLUMN_ID_NOTE+"=" + id, null)
            } catch (e: java.lang.Exception){
                e.printStackTrace()
                Log.e("Db Error", e.toString())
            }finally {
                db!!.close()
            }
        }


    }


    /**
     * Counts the notes rows with this _id, which as the primary key gives 0 or 1. A return from
     * inside try still runs finally, so the cursor and connection are closed before the caller
     * gets the answer. A caught exception leads to false.
     */
    private fun noteExists(id: Long): Boolean {
        checkConnection()
        var cursor: Cursor? = null
        try {
            cursor = db!!.rawQuery("SELECT * FROM notes WHERE $COLUMN_ID_NOTE = ?", arrayOf("$id"))
            val count = cursor!!.count
            return count > 0
        }catch (e : java.lang.Exception){
            e.printStackTrace()
            Log.e("Db Error", e.toString())
        }
        finally {
            cursor!!.close()
            db!!.close()
        }
        return false

    }


    /**
     * Returns notes with no widget (id_widget 0, the value unsetWidget writes) whose text contains
     * searchtext, ordered by the defaultSort mapping of getAllNotes.
     */
    fun searchAllnotesNoWidget(searchtext: String): ArrayList<Notes> {
        val notesList = ArrayList<Notes>()


        checkConnection()
        val mdefaultNotesSort = Application.defaultSort - 1
        Log.e("Sorting is" , " " + mdefaultNotesSort)
        val thesortstring = when (mdefaultNotesSort) {
            3 -> " notestitle COLLATE NOCASE asc"
            2 -> " notestitle COLLATE NOCASE desc"
            1 -> " date_add asc"
            0 -> " date_add desc"
            else -> {
                ""
            }
        }


        var cursor: Cursor? = null

        try {
            // All columns are read so that each row has the layout getNotesEntriesFromCursor
            // indexes. db?.query gives null only while db is null, and then the list stays empty.
            cursor = db?.query(
                    TABLE_NOTES,    // The table to query
                    null,             // The array of columns to return (pass null to get all)
                    "$COLUMN_ID_WIDGET = 0 AND $COLUMN_TEXT_NOTE LIKE ?",              // The columns for the WHERE clause
                    arrayOf("%" + searchtext + "%"),          // The values for the WHERE clause
                    null,           // don't group the rows
                    null,            // don't filter by row groups
                    thesortstring)             // The sort order

            if (cursor != null) {
                // moveToFirst is false on an empty result, so the body never runs for zero rows.
                // When it is true, isAfterLast is false and the do-while reads rows until
                // moveToNext fails.
                if (cursor.moveToFirst()  && !cursor.isAfterLast) {

                    do {
                        notesList.add(getNotesEntriesFromCursor(cursor));}
                    while (cursor.moveToNext())

                }
            }


        } catch (ex: Exception ) {
            // Exceptions are logged and the rows read so far are returned, so a failure partway
            // gives a shorter list rather than an error.
            ex.printStackTrace()
            Log.e("DB ERROR", ex.toString())
        }
        finally {
            cursor?.close()
            // Closing here means the next call on this object reopens through checkConnection.
            db?.close()
        }

        Log.e("NotePadColor", "Notes size is " + notesList.size)
        return notesList
    }


    /**
     * Matches searchtext against either title or text, so the %searchtext% pattern is bound twice,
     * once for each placeholder. Notes tied to a widget are included.
     */
    fun searchAllnotesEntries(searchtext: String): ArrayList<Notes> {
        val notesList = ArrayList<Notes>()


        checkConnection()
        val mdefaultNotesSort = Application.defaultSort - 1
        Log.e("Sorting is" , " " + mdefaultNotesSort)
        val thesortstring = when (mdefaultNotesSort) {
            3 -> " notestitle COLLATE NOCASE asc"
            2 -> " notestitle COLLATE NOCASE desc"
            1 -> " date_add asc"
            0 -> " date_add desc"
            else -> {
                ""
            }
        }


        var cursor: Cursor? = null

        try {
            cursor = db?.query(
                    TABLE_NOTES,    // The table to query
                    null,             // The array of columns to return (pass null to get all)
                    "$COLUMN_NOTESTITLE LIKE ? OR $COLUMN_TEXT_NOTE LIKE ?",              // The columns for the WHERE clause
                    arrayOf("%" + searchtext + "%", "%" + searchtext + "%"),          // The values for the WHERE clause
                    null,           // don't group the rows
                    null,            // don't filter by row groups
                    thesortstring)             // The sort order

            if (cursor != null) {
                if (cursor.moveToFirst()  && !cursor.isAfterLast) {

                    do {
                        notesList.add(getNotesEntriesFromCursor(cursor));}
                    while (cursor.moveToNext())

                }
            }


        } catch (ex: Exception ) {
            ex.printStackTrace()
            Log.e("DB ERROR", ex.toString())
        }
        finally {
            cursor?.close()
            db?.close()
        }

        Log.e("NotePadColor", "Notes size is " + notesList.size)
        return notesList
    }

    /**
     * thecatid is bound as text, for example "5". notescatid is declared INTEGER, so SQLite turns
     * that text into 5 before comparing, and the category filter matches numerically. The widget
     * column is not checked.
     */
    fun  searchAllnotesEntriesByCatId(searchtext: String, thecatid:Int): ArrayList<Notes> {
        val notesList = ArrayList<Notes>()


        checkConnection()
        val mdefaultNotesSort = Application.defaultSort - 1
        Log.e("Sorting is" , " " + mdefaultNotesSort)
        val thesortstring = when (mdefaultNotesSort) {
            3 -> " notestitle COLLATE NOCASE asc"
            2 -> " notestitle COLLATE NOCASE desc"
            1 -> " date_add asc"
            0 -> " date_add desc"
            else -> {
                ""
            }
        }


        var cursor: Cursor? = null

        try {
            // A note is returned when its title or its text contains searchtext, and its
            // notescatid equals thecatid.
            cursor = db?.query(
                    TABLE_NOTES,    // The table to query
                    null,             // The array of columns to return (pass null to get all)
                "($COLUMN_NOTESTITLE LIKE ? OR $COLUMN_TEXT_NOTE LIKE ?)  AND $NOTES_CATID = ?",              // The columns for the WHERE clause
                    arrayOf("%" + searchtext + "%", "%" + searchtext + "%", thecatid.toString()),          // The values for the WHERE clause
                    null,           // don't group the rows
                    null,            // don't filter by row groups
                    thesortstring)             // The sort order

            if (cursor != null) {
                if (cursor.moveToFirst()  && !cursor.isAfterLast) {

                    do {
                        notesList.add(getNotesEntriesFromCursor(cursor));}
                    while (cursor.moveToNext())

                }
            }


        } catch (ex: Exception ) {
            ex.printStackTrace()
            Log.e("DB ERROR", ex.toString())
        }
        finally {
            cursor?.close()
            db?.close()
        }

        Log.e("NotePadColor", "Notes size is " + notesList.size)
        return notesList
    }


    /**
     * Returns notes whose n_noteimportant is 1, the value setFav writes and removeFav clears to 0,
     * under the defaultSort mapping of getAllNotes.
     */
    fun getAllFavNote(): ArrayList<Notes> {
        val notesList = ArrayList<Notes>()
        val columns = arrayOf(
            COLUMN_ID_NOTE,
            COLUMN_TEXT_NOTE,
            "strftime('%d-%m-%Y %H:%M:%S', $COLUMN_DATE_ADD, 'unixepoch', 'localtime') as $COLUMN_DATE_ADD",
            COLUMN_COLOR,
            COLUMN_TEXT_PICTURE,
            COLUMN_TEXT_VIDEO,
            COLUMN_TEXT_VOICE,
            COLUMN_TEXT_LONGITUDE,
            COLUMN_TEXT_LATITUDE,
            COLUMN_TEXT_LONGLATTEXT,
            COLUMN_TEXT_CRYPTED,
            COLUMN_INT_ISNOTEIMPORTANT,
            COLUMN_ID_WIDGET

        )


        checkConnection()

        val mdefaultNotesSort = Application.defaultSort - 1
        Log.e("Sorting is" , " " + mdefaultNotesSort)
        val thesortstring = when (mdefaultNotesSort) {
            3 -> " notestitle COLLATE NOCASE asc"
            2 -> " notestitle COLLATE NOCASE desc"
            1 -> " date_add asc"
            0 -> " date_add desc"
            else -> {
                ""
            }
        }


        var cursor: Cursor? = null

        try {
            // The query passes null for its columns, so all sixteen come back in table order, as
            // getNotesEntriesFromCursor needs.
            cursor = db?.query(
                TABLE_NOTES,    // The table to query
                null,             // The array of columns to return (pass null to get all)
                COLUMN_INT_ISNOTEIMPORTANT + " = ?",              // The columns for the WHERE clause
                arrayOf("1"),
                null,           // don't group the rows
                null,            // don't filter by row groups
                thesortstring)             // The sort order

            if (cursor != null) {
                if (cursor.moveToFirst()  && !cursor.isAfterLast) {

                    do {
                        notesList.add(getNotesEntriesFromCursor(cursor));}
                    while (cursor.moveToNext())

                }
            }


        } catch (ex: Exception ) {
            ex.printStackTrace()
            Log.e("DB ERROR", ex.toString())
        }
        finally {
            cursor?.close()
            db?.close()
        }

        Log.e("NotePadColor", "Notes size is " + notesList.size)
        return notesList
    }

    /**
     * Favorites only, narrowed to those whose text contains searchtext. Unlike
     * searchAllnotesEntries, this does not search the title.
     */
    fun searchAllFavnotesEntries(searchtext: String): ArrayList<Notes> {
        val notesList = ArrayList<Notes>()


        checkConnection()
        val mdefaultNotesSort = Application.defaultSort - 1
        Log.e("Sorting is" , " " + mdefaultNotesSort)
        val thesortstring = when (mdefaultNotesSort) {
            3 -> " notestitle COLLATE NOCASE asc"
            2 -> " notestitle COLLATE NOCASE desc"
            1 -> " date_add asc"
            0 -> " date_add desc"
            else -> {
                ""
            }
        }


        var cursor: Cursor? = null

        try {
            cursor = db?.query(
                TABLE_NOTES,    // The table to query
                null,             // The array of columns to return (pass null to get all)
                "$COLUMN_INT_ISNOTEIMPORTANT = ? AND $COLUMN_TEXT_NOTE LIKE ?",              // The columns for the WHERE clause
                arrayOf("1", "%" + searchtext + "%"),          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                thesortstring)             // The sort order

            if (cursor != null) {
                if (cursor.moveToFirst()  && !cursor.isAfterLast) {

                    do {
                        notesList.add(getNotesEntriesFromCursor(cursor));}
                    while (cursor.moveToNext())

                }
            }



        } catch (ex: Exception ) {
            ex.printStackTrace()
            Log.e("DB ERROR", ex.toString())
        }
        finally {
            cursor?.close()
            db?.close()
        }

        Log.e("NotePadColor", "Notes size is " + notesList.size)
        return notesList
    }


    /**
     * Return all notes without widget, newest first.
     * @return
     */
    fun getAllNotesNoWidgets(): ArrayList<Notes> {
        // defaultSort is only logged here. The order is always notesnewdate descending, the
        // millisecond stamp addNote writes, so the latest additions come first whatever the user's
        // sort setting.
        val notesList = ArrayList<Notes>()


        checkConnection()
       Log.e("Sorting is" , " " + (Application.defaultSort - 1))

        var cursor: Cursor? = null
        try {
            // This second checkConnection finds the connection already open and does nothing.
            checkConnection()
            cursor = db?.query(
                TABLE_NOTES,    // The table to query
                null,             // The array of columns to return (pass null to get all)
                "$COLUMN_ID_WIDGET = 0",              // The columns for the WHERE clause
                null,          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                "$NOTES_NEWDATE desc")             // The sort order

            if (cursor != null) {
                if (cursor.moveToFirst()  && !cursor.isAfterLast) {

                    do {
                        notesList.add(getNotesEntriesFromCursor(cursor));}
                    while (cursor.moveToNext())

                }
            }

        }  catch (ex: Exception) {
            ex.printStackTrace()
            Log.e("DB ERROR", ex.toString())
        }  finally {
            cursor?.close()
            db?.close()
        }
        Log.e("NotePadColor", "Notes size is " + notesList.size)
        return notesList
    }



    /**
     * Return all notes.
     * @return
     */
    fun getAllNotesEntries(): ArrayList<Notes> {
        // Every note, with or without a widget, under the defaultSort mapping. Rows become Notes
        // objects, and the connection is closed before the list is returned.
        val notesList = ArrayList<Notes>()


        checkConnection()
        val mdefaultNotesSort = Application.defaultSort - 1
        Log.e("Sorting is" , " " + mdefaultNotesSort)
        val thesortstring = when (mdefaultNotesSort) {
            3 -> " notestitle COLLATE NOCASE asc"
            2 -> " notestitle COLLATE NOCASE desc"
            1 -> " date_add asc"
            0 -> " date_add desc"
            else -> {
                ""
            }
        }

            var cursor: Cursor? = null

            try {
                cursor = db?.query(
                    TABLE_NOTES,    // The table to query
                    null,             // The array of columns to return (pass null to get all)
                    null,              // The columns for the WHERE clause
                    null,          // The values for the WHERE clause
                    null,           // don't group the rows
                    null,            // don't filter by row groups
                    thesortstring)             // The sort order

                if (cursor != null) {
                    if (cursor.moveToFirst()  && !cursor.isAfterLast) {

                        do {
                            notesList.add(getNotesEntriesFromCursor(cursor));}
                        while (cursor.moveToNext())

                    }
                }

            }  catch (ex: Exception) {
                ex.printStackTrace()
                Log.e("DB ERROR", ex.toString())
            }  finally {
                cursor?.close()
                db?.close()
            }
        Log.e("NotePadColor", "Notes size is " + notesList.size)
        return notesList
    }

    /**
     * Return all notes of a category.
     * @return
     */
    fun  getAllNotesEntriesByCatId(catid:Int): ArrayList<Notes> {
        // catid is bound as text and compared numerically with the INTEGER column notescatid, so 0
        // selects the notes left at the column default of 0.
        val notesList = ArrayList<Notes>()


        checkConnection()
        val mdefaultNotesSort = Application.defaultSort - 1
        Log.e("Sorting is" , " " + mdefaultNotesSort)
        val thesortstring = when (mdefaultNotesSort) {
            3 -> " notestitle COLLATE NOCASE asc"
            2 -> " notestitle COLLATE NOCASE desc"
            1 -> " date_add asc"
            0 -> " date_add desc"
            else -> {
                ""
            }
        }
        var cursor: Cursor? = null

        try {
            cursor = db?.query(
                TABLE_NOTES,    // The table to query
                null,             // The array of columns to return (pass null to get all)
                NOTES_CATID + " = ?",              // The columns for the WHERE clause
                arrayOf(catid.toString()),          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                thesortstring)             // The sort order

            if (cursor != null) {
                if (cursor.moveToFirst()  && !cursor.isAfterLast) {

                    do {
                        notesList.add(getNotesEntriesFromCursor(cursor));}
                    while (cursor.moveToNext())

                }
            }

        }  catch (ex: Exception) {
            ex.printStackTrace()
            Log.e("DB ERROR", ex.toString())
        }  finally {
            cursor?.close()
            db?.close()
        }
        Log.e("NotePadColor", "Notes size is " + notesList.size)
        return notesList
    }


    // Return one notes entry by id
    fun getNotesEntryByID(theid: Int): Notes {
        // Looks up one note by _id with a limit of 1. When no row matches or an exception is
        // caught, the Notes() built at the start comes back unchanged, so this method never
        // returns null. The sort string has no effect, since a primary key matches at most one
        // row.
        var notesEntry = Notes()
        checkConnection()
        val mdefaultNotesSort = Application.defaultSort - 1
        Log.e("Sorting is", " " + mdefaultNotesSort)
        val thesortstring = when (mdefaultNotesSort) {
            3 -> " notestitle COLLATE NOCASE asc"
            2 -> " notestitle COLLATE NOCASE desc"
            1 -> " date_add asc"
            0 -> " date_add desc"
            else -> {
                ""
            }
        }
        var cursor: Cursor? = null

        try{
            cursor= db?.query(
                    TABLE_NOTES,    // The table to query
                    null,             // The array of columns to return (pass null to get all)
                    "$COLUMN_ID_NOTE = ?",              // The columns for the WHERE clause
                    arrayOf("$theid"),          // The values for the WHERE clause
                    null,           // don't group the rows
                    null,            // don't filter by row groups
                    thesortstring,
                    "1")

            if (cursor != null) {
                if (cursor.moveToFirst()) {

                    notesEntry = getNotesEntriesFromCursor(cursor)

                }
            }


        } catch (ex: Exception) {
            ex.printStackTrace()
            Log.e("DB ERROR", ex.toString())
        } finally {
            cursor?.close()
            db?.close()
        }

        return notesEntry
    }




    /**
     * Return the notes count.
     * @return Notes count.
     */
    fun getNotesCount(): Int {
        // Counts every note by loading all rows with SELECT * and reading the cursor's count; an
        // empty table gives 0. The connection is closed on both paths.
        var count: Int

        checkConnection()
        val cursor= db?.rawQuery("SELECT * FROM $TABLE_NOTES", null)
        if( cursor!!.count > 0 ) {

            count = cursor.count
            cursor.close()
            db?.close()
            db?.close()
        } else {
            count = 0
            cursor.close()
            db?.close()
        }

        return count
    }

    /**
     * Writes a Notes object back by its id. It covers the same columns as changeNote except
     * notescatid, so a category change made on the object is not stored by this method. The dates
     * stay untouched and no widget update is made. Failures are not caught: they propagate once
     * finally has closed the connection.
     */
    fun updateNote(noteentry: Notes) {
        checkConnection()
            // New value for one column
            val values = ContentValues().apply {
                put(COLUMN_TEXT_NOTE, noteentry.text)
                put(COLUMN_COLOR, noteentry.color)
                put(COLUMN_TEXT_PICTURE, noteentry.picture)
                put(COLUMN_TEXT_VIDEO, noteentry.video)
                put(COLUMN_TEXT_VOICE, noteentry.voice)
                put(COLUMN_TEXT_LONGITUDE, noteentry.longitude)
                put(COLUMN_TEXT_LATITUDE, noteentry.latitude)
                put(COLUMN_TEXT_LONGLATTEXT, noteentry.longlattext)
                put(COLUMN_TEXT_CRYPTED, noteentry.crypted)
                put(COLUMN_INT_ISNOTEIMPORTANT, noteentry.isNoteimportant)
                put(COLUMN_NOTESTITLE, noteentry.thetitle)
            }
            try {
                // Which row to update, based on the ID
                val selection = "$COLUMN_ID_NOTE = ?"
                // The id is bound as text, for example "12", and compared numerically with the
                // INTEGER _id.
                val selectionArgs = arrayOf("${noteentry.id}")

                db?.update(
                        TABLE_NOTES,
                        values,
                        selection,
                        selectionArgs)

            } finally {
                db?.close()
            }



    }

    // Read a single note entry from the given cursor
    fun getNotesEntriesFromCursor(cur: Cursor?): Notes {
        // Reads by position, so it needs a cursor over every notes column in CREATE_TABLE_NOTES
        // order: 0 _id, 1 text, 2 date_add, 3 color, 4 to 10 the n_ text columns, 11 importance,
        // 12 id_widget, 13 notescatid, 14 notesnewdate and 15 notestitle. A narrower projection,
        // such as the one in getAllNotes, would shift these indices or run past them. A null
        // cursor throws at cur!!.
        val noteentry = Notes()
        noteentry.id = cur!!.getInt(0)
        noteentry.text = cur.getString(1)
        // date_add holds whole seconds, so this Int is the raw stamp addNote wrote, not formatted
        // text.
        noteentry.dateAdded = cur.getInt(2)
        noteentry.color = cur.getInt(3)
        noteentry.picture = cur.getString(4)
        noteentry.video = cur.getString(5)
        noteentry.voice = cur.getString(6)
        noteentry.longitude = cur.getString(7)
        noteentry.latitude = cur.getString(8)
        noteentry.longlattext = cur.getString(9)
        noteentry.crypted = cur.getString(10)
        noteentry.isNoteimportant = cur.getInt(11)
        noteentry.widgetId = cur.getInt(12)
        noteentry.catid = cur.getInt(13)
        noteentry.newdate = cur.getLong(14)
        noteentry.thetitle = cur.getString(15)

        return noteentry

    }

    /**
     * Return the notes without widget.
     * @return entries widget.
     */
    fun getNotesNotWidget(): Cursor {
        // The ordering is written into the selection text. query puts the selection straight after
        // WHERE and adds no ORDER BY of its own because null is passed, so the statement ends in
        // WHERE id_widget = 0 order by date_add desc. The Cursor is left open for the caller.
        val columns = arrayOf(
            COLUMN_ID_NOTE,
            COLUMN_TEXT_NOTE,
            COLUMN_COLOR,
            COLUMN_ID_WIDGET,
            "strftime('%d-%m-%Y %H:%M:%S', $COLUMN_DATE_ADD, 'unixepoch', 'localtime') as $COLUMN_DATE_ADD"
        )

        checkConnection()
        val cursor = db!!.query(TABLE_NOTES, columns, "$COLUMN_ID_WIDGET = 0 order by $COLUMN_DATE_ADD desc", null, null, null, null)

        return cursor
    }


    /**
     * @param idWidget Id widget.
     */
    fun getNoteInfoByIdWidget(idWidget: Int): Cursor {
        // Returns at most one note bound to widget idWidget, as an open Cursor over all columns.
        // An empty cursor means no note has that widget id.
        checkConnection()
        return db!!.query(TABLE_NOTES, null, "$COLUMN_ID_WIDGET = $idWidget", null, null, null, null, "1")
    }

    /**
     * @param id Id note.
     */
    fun getNoteInfoById(id: Long): Cursor {
        // Single-row lookup by _id, returned as an open Cursor over all columns; an unknown id
        // gives an empty cursor.
        checkConnection()

        return db!!.query(TABLE_NOTES, null, "_id = $id", null, null, null, null, "1")
    }

    /**
     * Update the id widget.
     * @param id Entry id.
     * @param idWidget Id widget.
     */
    fun setIdWidget(id: Long, idWidget: Int) {
        // Ties a note to a widget by storing the widget id, leaving the connection open. The
        // lookups above treat 0 as no widget, so only a nonzero idWidget marks the note as tied to
        // one.
        val cv = ContentValues()
        cv.put(COLUMN_ID_WIDGET, idWidget)
        checkConnection()
        db!!.update(TABLE_NOTES, cv, "_id = '$id'", null)
    }

    /**
     * Update widget.
     * @param idWidget Item id.
     */
    fun unsetWidget(idWidget: Int) {
        // Detaches by writing 0 to every note whose id_widget equals idWidget, so those notes show
        // up again in the no-widget queries. Errors are printed, not thrown.
        val cv = ContentValues()
        cv.put(COLUMN_ID_WIDGET, 0)
        checkConnection()
        try {
            db!!.update(TABLE_NOTES, cv, "$COLUMN_ID_WIDGET = $idWidget", null)
        } catch ( e : Exception)
        {
            e.printStackTrace()
        }
    }

    /**
     * The row id from insert, or -1 when nothing was written, is narrowed to Int and stored in
     * event.id before the listener is told, so eventInserted sees the stored id.
     */
    fun insert(event: Event) {
        val cv = fillContentValues(event)
        checkConnection()
        event.id = db!!.insert(EVENTS_TABLE_NAME, null, cv).toInt()
        mCallback?.eventInserted(event)
    }

    /**
     * Writes all five data columns for the row whose id equals event.id, then passes the same
     * event object to the listener.
     */
    fun update(event: Event) {
        checkConnection()
        val cv = fillContentValues(event)
        val selectionArgs = arrayOf(event.id.toString())
        db!!.update(EVENTS_TABLE_NAME, cv, "id = ?", selectionArgs)
        mCallback?.eventUpdated(event)
    }

    /**
     * Fills every column except id, so insert lets the table assign the id and update never
     * changes it.
     */
    private fun fillContentValues(event: Event): ContentValues {
        return ContentValues().apply {
            put(COL_START_TS, event.startTS)
            put(COL_END_TS, event.endTS)
            put(COL_TITLE, event.title)
            put(COL_DESCRIPTION, event.description)
            put(COL_REMINDER_MINUTES, event.reminderMinutes)
        }
    }

    /**
     * The ids are joined with ", " into the IN list, so ["4", "9"] gives id IN (4, 9).
     * eventsDeleted receives the number of ids passed in, not the number of rows the delete
     * actually removed.
     */
    fun deleteEvents(ids: Array<String>) {
        checkConnection()
        val args = TextUtils.join(", ", ids)
        val selection = "$COL_ID IN ($args)"
        db!!.delete(EVENTS_TABLE_NAME, selection, null)
        mCallback?.eventsDeleted(ids.size)
    }


    /**
     * The projection leaves out id, and the id passed in is put into the Event instead. Returns
     * null when no row has that id, and the cursor is closed on both paths.
     */
    fun getEvent(id: Int): Event? {
        checkConnection()
        val projection = arrayOf(COL_START_TS, COL_END_TS, COL_TITLE, COL_DESCRIPTION, COL_REMINDER_MINUTES)
        val selectionArgs = arrayOf(id.toString())
        val cursor = db!!.query(EVENTS_TABLE_NAME, projection, "id = ?", selectionArgs, null, null, null)
        return if (cursor?.moveToFirst() == true) {
            // getColumnIndex finds each column by name, so the order of the projection array does
            // not matter.
            val startTS = cursor.getInt(cursor.getColumnIndex(COL_START_TS))
            val endTS = cursor.getInt(cursor.getColumnIndex(COL_END_TS))
            val title = cursor.getString(cursor.getColumnIndex(COL_TITLE))
            val description = cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION))
            val reminderMinutes = cursor.getInt(cursor.getColumnIndex(COL_REMINDER_MINUTES))
            cursor.close()
            Event(id, startTS, endTS, title, description, reminderMinutes)
        } else {
            cursor?.close()
            null
        }
    }

    /**
     * Selects events that overlap the window: start at or before toTS and end at or after fromTS.
     * With fromTS 100 and toTS 200, an event from 150 to 250 qualifies and one from 50 to 99 does
     * not. selectionArgs lists toTS first to match the order of the placeholders. The results,
     * ordered by start_ts, go to the listener instead of being returned.
     */
    fun getEvents(fromTS: Int, toTS: Int) {
        checkConnection()
        val projection = getAllColumns()
        val selectionArgs = arrayOf(toTS.toString(), fromTS.toString())
        val events = db!!.query(EVENTS_TABLE_NAME, projection, "$COL_START_TS <= ? AND $COL_END_TS >= ?", selectionArgs, null, null, "start_ts")?.let {
            fillEvents(it)
        } ?: ArrayList()

        mCallback?.gotEvents(events)
    }

    fun getEventsAtReboot(): List<Event> {
        checkConnection()
        var events: MutableList<Event> = ArrayList()
        val projection = getAllColumns()
        // DateTime.now().millis / 1000 gives the current time in seconds, the unit this start_ts
        // comparison uses.
        val now = DateTime.now().millis / 1000
        // Future events only, and only those whose reminder_minutes is not -1.
        val selection = "$COL_START_TS > ? AND $COL_REMINDER_MINUTES != ?"
        val selectionArgs = arrayOf(now.toString(), "-1")
        events = db!!.query(EVENTS_TABLE_NAME, projection, selection, selectionArgs, null, null, null)?.let {
            fillEvents(it)
        } ?: ArrayList()
        return events
    }

    /**
     * All six event columns. id has to be included because fillEvents reads it for each Event.
     */
    private fun getAllColumns() = arrayOf(COL_ID, COL_START_TS, COL_END_TS, COL_TITLE, COL_DESCRIPTION, COL_REMINDER_MINUTES)

    /**
     * Reads every row into an Event and closes the cursor itself, so callers must not use that
     * cursor afterwards.
     */
    private fun fillEvents(cursor: Cursor): ArrayList<Event> {
        val events = ArrayList<Event>()
        if (cursor.moveToFirst()) {
            do {
                val id = cursor.getInt(cursor.getColumnIndex(COL_ID))
                val startTS = cursor.getInt(cursor.getColumnIndex(COL_START_TS))
                val endTS = cursor.getInt(cursor.getColumnIndex(COL_END_TS))
                val title = cursor.getString(cursor.getColumnIndex(COL_TITLE))
                val description = cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION))
                val reminderMinutes = cursor.getInt(cursor.getColumnIndex(COL_REMINDER_MINUTES))
                events.add(Event(id, startTS, endTS, title, description, reminderMinutes))
            } while (cursor.moveToNext())
        }

        cursor.close()
        return events
    }

    /**
     * Names for the recordings table. Inheriting BaseColumns makes _ID available as the primary
     * key column.
     */
    object DBHelperItem : BaseColumns {
        const val TABLE_NAME = "saved_recordings"
        const val COLUMN_NAME_RECORDING_NAME = "recording_name"
        const val COLUMN_NAME_RECORDING_FILE_PATH = "file_path"
        const val COLUMN_NAME_RECORDING_LENGTH = "length"
        const val COLUMN_NAME_TIME_ADDED = "time_added"
    }

    /**
     * Orders newest first by comparing item2 with item1, so times 5 and 9 sort as 9, then 5.
     */
    inner class RecordingComparator : Comparator<RecordingItem> {
        override fun compare(item1: RecordingItem, item2: RecordingItem): Int {
            return item2.getTime().compareTo(item1.getTime())
        }
    }

    /**
     * position counts rows in the order SQLite returns them, since no ORDER BY is passed.
     */
    fun getItemAt(position: Int): RecordingItem? {
        checkConnection()
        val projection = arrayOf(
            BaseColumns._ID,
            DBHelperItem.COLUMN_NAME_RECORDING_NAME,
            DBHelperItem.COLUMN_NAME_RECORDING_FILE_PATH,
            DBHelperItem.COLUMN_NAME_RECORDING_LENGTH,
            DBHelperItem.COLUMN_NAME_TIME_ADDED
        )

        val c = db!!.query(
            DBHelperItem.TABLE_NAME, projection, null, null, null, null, null
        )
        // moveToPosition is false for a position below 0 or at or past the row count, and the
        // method then returns null after closing the cursor.
        return if (c.moveToPosition(position)) {
            val item = RecordingItem()
            item.id = c.getInt(c.getColumnIndex(BaseColumns._ID))
            item.name = c.getString(c.getColumnIndex(DBHelperItem.COLUMN_NAME_RECORDING_NAME))
            item.filePath = c.getString(c.getColumnIndex(DBHelperItem.COLUMN_NAME_RECORDING_FILE_PATH))
            item.length = c.getInt(c.getColumnIndex(DBHelperItem.COLUMN_NAME_RECORDING_LENGTH))
            item.time = c.getLong(c.getColumnIndex(DBHelperItem.COLUMN_NAME_TIME_ADDED))
            c.close()
            item
        } else {
            c.close()
            null
        }
    }

    /**
     * SQLite ignores case in column names, so _ID matches the _id column. At most one row goes,
     * and no listener is told.
     */
    fun removeItemWithId(id: Int) {
        checkConnection()
        val whereArgs = arrayOf(id.toString())
        db!!.delete(DBHelperItem.TABLE_NAME, "_ID=?", whereArgs)
    }

    /**
     * Get the count of added recording item
     *
     * @return Count of recording items
     */
    val count: Int
        get() {
            // Loads only the _id column and takes the cursor's row count. Any exception, including
            // the one checkConnection throws while db is still null, gives 0.
            var count: Int
            try {
                checkConnection()
                val projection = arrayOf(BaseColumns._ID)
                val c = db!!.query(
                    DBHelperItem.TABLE_NAME, projection, null, null, null, null, null
                )
                count = c.count
                c.close()
            } catch (e: Exception) {
                count = 0
            }

            return count
        }

    /**
     * time_added is set to milliseconds since the epoch at insert time. The listener is called
     * after the insert whatever row id it returned, and that id, -1 if the row was not written, is
     * handed back.
     */
    fun addRecording(recordingName: String?, filePath: String?, length: Long): Long {
        checkConnection()
        val cv = ContentValues()
        cv.put(DBHelperItem.COLUMN_NAME_RECORDING_NAME, recordingName)
        cv.put(DBHelperItem.COLUMN_NAME_RECORDING_FILE_PATH, filePath)
        cv.put(DBHelperItem.COLUMN_NAME_RECORDING_LENGTH, length)
        cv.put(DBHelperItem.COLUMN_NAME_TIME_ADDED, System.currentTimeMillis())

        val rowId = db!!.insert(DBHelperItem.TABLE_NAME, null, cv)
        mOnDatabaseChangedListener?.onNewDatabaseEntryAdded()
        return rowId
    }

    /**
     * Updates the name and path of the row matching item.id without changing the item object, then
     * tells the listener.
     */
    fun renameItem(item: RecordingItem, recordingName: String?, filePath: String?) {
        checkConnection()
        val cv = ContentValues()

        cv.put(DBHelperItem.COLUMN_NAME_RECORDING_NAME, recordingName)
        cv.put(DBHelperItem.COLUMN_NAME_RECORDING_FILE_PATH, filePath)

        db!!.update(
            DBHelperItem.TABLE_NAME,
            cv, BaseColumns._ID + "=" + item.id, null
        )

        mOnDatabaseChangedListener?.onDatabaseEntryRenamed()
    }

    /**
     * Re-inserts a recording with its old _id, name, path, length and time, so it gets its earlier
     * id back. If a row with that id already exists, the insert fails on the primary key and
     * returns -1. No listener is called.
     */
    fun restoreRecording(item: RecordingItem): Long {
        checkConnection()
        val cv = ContentValues()
        cv.put(DBHelperItem.COLUMN_NAME_RECORDING_NAME, item.name)
        cv.put(DBHelperItem.COLUMN_NAME_RECORDING_FILE_PATH, item.filePath)
        cv.put(DBHelperItem.COLUMN_NAME_RECORDING_LENGTH, item.length)
        cv.put(DBHelperItem.COLUMN_NAME_TIME_ADDED, item.time)
        cv.put(BaseColumns._ID, item.id)

        return db!!.insert(DBHelperItem.TABLE_NAME, null, cv)
    }


    /**
     * Inserts a new place.
     *
     * @param nombre (String)
     * @param url      (String)
     * @return (boolean) always true
     */
    fun insertLugar(nombre: String?, url: String?): Boolean {
        // Adds a name/url row to lugares. The result of insert is not read, so true comes back
        // even when nothing was written.
        checkConnection()
        val contentValues = ContentValues()
        contentValues.put("nombre", nombre)
        contentValues.put("url", url)
        db!!.insert("lugares", null, contentValues)
        return true
    }


    /**
     * Returns the id of the first stored place.
     */
    fun getLugar(): Int {
        // Precondition: lugares holds at least one row. On an empty table moveToFirst fails and
        // reading id throws. No ORDER BY is given, so the first row is the first in SQLite's row
        // order.
        checkConnection()
        val cursor = db!!.rawQuery("select * from lugares", null)
        cursor.moveToFirst()
        val id = cursor.getInt(cursor.getColumnIndex("id"))
        cursor.close()
        return id
    }


    /**
     * Returns a place from the database based on an ID
     *
     * @param id (int)
     * @return (Cursor) a cursor pointing at the register
     */
    fun getData(id: Int): Cursor {
        // The Cursor, which may be empty, stays open with the connection, and closing it is left
        // to the caller.
        checkConnection()
        return db!!.rawQuery(
            "select * from lugares where id=" + id + "", null
        )
    }

    /**
     * Counts the lugares rows with COUNT(*). Each branch returns the count unchanged (1 for 1, 3
     * for 3, 0 for 0), so the result always equals the row count.
     */
    fun checkForTables(): Int {
        var numRows = 0
        checkConnection()

        val selectQuery = "SELECT COUNT(*) FROM lugares"
        val mcursor: Cursor? = db!!.rawQuery(selectQuery, null)
        if (mcursor != null) {
            mcursor.moveToFirst()
            numRows = mcursor.getInt(0)
            if (!mcursor.isClosed) {
                mcursor.close()
            }
            if (numRows == 1) {
                return 1
            } else if (numRows > 1) {
                return numRows
            } else {
                return 0
            }
        } else {
            return 0
        }

    }

    /**
     * Return the number of rows according the totalEntries in the database
     *
     * @return int
     */
    fun numberOfRows(): Int {
        // DatabaseUtils.queryNumEntries runs a COUNT over the table and returns a Long, narrowed
        // here to Int.
        checkConnection()
        return DatabaseUtils.queryNumEntries(db, "lugares").toInt()
    }

    /**
     * Update the information of a given place with new values
     *
     * @param id (int)
     * @param nombre (String)
     * @return (boolean) always true
     */
    fun updateLugar(
        id: Int?,
        nombre: String?,
        url: String?
    ): Boolean {
        // Replaces both the name and the url of the row with this id, so a null url clears the
        // stored one. True comes back whether or not a row matched.
        checkConnection()
        val contentValues = ContentValues()
        contentValues.put("nombre", nombre)
        contentValues.put("url", url)
        // id must not be null, or !! throws.
        db!!.update("lugares", contentValues, "id = ? ", arrayOf(id!!.toString()))
        return true
    }

    /**
     * Deletes a given place from the database based on an ID
     *
     * @param id (int)
     * @return (int) the number of deleted rows
     */
    fun deleteLugar(id: Int?): Int {
        // Returns the count from delete: 1 when the id existed, 0 otherwise. A null id throws at
        // id!!.
        checkConnection()
        return db!!.delete("lugares", "id = ? ", arrayOf(id!!.toString()))
    }

    /**
     * Returns an arraylist of strings with the id and name of the stored places
     *
     * @return (ArrayList) the list with nombre of all the favorite places to save a note
     */
    fun getAllLugares(): ArrayList<String> {
        // Builds display strings from the id, a parenthesis and the name, so id 4 and name Park
        // give "4) Park". On an empty table isAfterLast is already true, so the list comes back
        // empty.
        checkConnection()
        val places = ArrayList<String>()

        val res = db!!.rawQuery("select * from lugares", null)
        res.moveToFirst()

        while (!res.isAfterLast) {
            places.add(
                res.getString(res.getColumnIndex("id")) + ") " + res.getString(
                    res.getColumnIndex(
                        "nombre"
                    )
                )
            )
            res.moveToNext()
        }
        res.close()
        return places
    }
    /**
     * Inserts a new rss feed.
     *
     * @param nombre (String)
     * @param url      (String)
     * @return (boolean) always true
     */
    fun insertLugarRss(nombre: String?, url: String?): Boolean {
        // Same shape as insertLugar but writes to rssfeeds, and true is returned unconditionally.
        checkConnection()
        val contentValues = ContentValues()
        contentValues.put("nombre", nombre)
        contentValues.put("url", url)
        db!!.insert("rssfeeds", null, contentValues)
        return true
    }


    /**
     * Returns the id of the first stored rss feed.
     */
    fun getLugarRss(): Int {
        // Same precondition as getLugar: rssfeeds must hold a row, or reading id throws.
        checkConnection()
        val cursor = db!!.rawQuery("select * from rssfeeds", null)
        cursor.moveToFirst()
        val id = cursor.getInt(cursor.getColumnIndex("id"))
        cursor.close()
        return id
    }


    /**
     * Returns an rss feed from the database based on an ID
     *
     * @param id (int)
     * @return (Cursor) a cursor pointing at the register
     */
    fun getDataRss(id: Int): Cursor {
        // Open Cursor over the rssfeeds row with this id; closing it is left to the caller.
        checkConnection()
        return db!!.rawQuery(
            "select * from rssfeeds where id=" + id + "", null
        )
    }

    /**
     * Returns the rssfeeds row count through the same branches as checkForTables.
     */
    fun checkForTablesRss(): Int {
        var numRows = 0
        checkConnection()

        val selectQuery = "SELECT COUNT(*) FROM rssfeeds"
        val mcursor: Cursor? = db!!.rawQuery(selectQuery, null)
        if (mcursor != null) {
            mcursor.moveToFirst()
            numRows = mcursor.getInt(0)
            if (!mcursor.isClosed) {
                mcursor.close()
            }
            if (numRows == 1) {
                return 1
            } else if (numRows > 1) {
                return numRows
            } else {
                return 0
            }
        } else {
            return 0
        }

    }

    /**
     * Return the number of rows according the totalEntries in the database
     *
     * @return int
     */
    fun numberOfRowsRss(): Int {
        // COUNT over rssfeeds through DatabaseUtils, narrowed to Int.
        checkConnection()
        return DatabaseUtils.queryNumEntries(db, "rssfeeds").toInt()
    }

    /**
     * Update the information of a given rss feed with new values
     *
     * @param id (int)
     * @param nombre (String)
     * @return (boolean) always true
     */
    fun updateLugarRss(
        id: Int?,
        nombre: String?,
        url: String?
    ): Boolean {
        // Both columns are replaced in the matching row. A null id throws at id!!, and true comes
        // back even when no row matched.
        checkConnection()
        val contentValues = ContentValues()
        contentValues.put("nombre", nombre)
        contentValues.put("url", url)
        db!!.update("rssfeeds", contentValues, "id = ? ", arrayOf(id!!.toString()))
        return true
    }

    /**
     * Deletes a given rss feed from the database based on an ID
     *
     * @param id (int)
     * @return (int) the number of deleted rows
     */
    fun deleteLugarRss(id: Int?): Int {
        // Number of rssfeeds rows removed, 0 or 1 since id is matched exactly.
        checkConnection()
        return db!!.delete("rssfeeds", "id = ? ", arrayOf(id!!.toString()))
    }

    /**
     * Returns an arraylist of strings with the id and name of the stored rss feeds
     *
     * @return (ArrayList) the list with nombre of all stored rss feeds
     */
    fun getAllLugaresRss(): ArrayList<String> {
        // Same "id) name" format as getAllLugares, read from rssfeeds.
        checkConnection()
        val feeds = ArrayList<String>()

        val res = db!!.rawQuery("select * from rssfeeds", null)
        res.moveToFirst()

        while (!res.isAfterLast) {
            feeds.add(
                res.getString(res.getColumnIndex("id")) + ") " + res.getString(
                    res.getColumnIndex(
                        "nombre"
                    )
                )
            )
            res.moveToNext()
        }
        res.close()
        return feeds
    }

    /**
     * A new task always starts with status 0. Its id comes from AUTOINCREMENT, and the connection
     * stays open.
     */
    fun insertTask(task: ToDoModel) {
        val cv = ContentValues()
        cv.put(TASK, task.getTask())
        cv.put(STATUS, 0)
        checkConnection()
        db!!.insert(TODO_TABLE, null, cv)
    }

    /**
     * Reads every task into a list. The cursor is closed in finally, but the connection stays
     * open.
     */
    fun getAllTasks(): List<ToDoModel> {
        checkConnection()
        var cursor: Cursor? = null
        val taskList = ArrayList<ToDoModel>()
        try {
            // Every column is read, but each value is found by name with getColumnIndex, so the
            // table's column order is not relied on.
            cursor = db!!.query(TODO_TABLE, null, null, null, null, null, null, null)

            // Check if the cursor has data
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val task = ToDoModel()
                    task.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)))
                    task.setTask(cursor.getString(cursor.getColumnIndex(TASK)))
                    task.setStatus(cursor.getInt(cursor.getColumnIndex(STATUS)))
                    taskList.add(task)
                } while (cursor.moveToNext())
            }
        } finally {
            // Always close the cursor to avoid resource leaks
            if (cursor != null) {
                cursor.close()
            }
        }

        return taskList
    }

    /**
     * Writes the status exactly as given, with no range check, to the task with this id.
     */
    fun updateStatus(id: Int, status: Int) {
        val cv = ContentValues()
        cv.put(STATUS, status)
        checkConnection()
        db!!.update(TODO_TABLE, cv, "id= ?", arrayOf(id.toString()))
    }

    /**
     * Replaces only the task text and keeps the status.
     */
    fun updateTask(id: Int, task: String?) {
        val cv = ContentValues()
        cv.put(TASK, task)
        checkConnection()
        db!!.update(TODO_TABLE, cv, "id= ?", arrayOf(id.toString()))
    }

    /**
     * Removes the task row; an unknown id deletes nothing.
     */
    fun deleteTask(id: Int) {
        checkConnection()
        db!!.delete(TODO_TABLE, "id= ?", arrayOf(id.toString()))
    }

    /**
     * Stores one cart line under its category. totalprice is saved as given and not worked out
     * here from quantity and price.
     */
    fun addCartItem(cartitem: Cart) {
        checkConnection()
        val cv = ContentValues()
        cv.put(CARTS_PRODUCTTITLE, cartitem.itemtitle)
        cv.put(CARTS_PRODUCTQUANTITY, cartitem.quantity)
        cv.put(CARTS_PRODUCTPRICE, cartitem.itemprice)
        cv.put(CARTS_TOTALPRICE, cartitem.totalprice)
        cv.put(CARTS_CATID, cartitem.catid)
            db?.insert(CARTS_TABLE, null, cv)
        db?.close()
    }

    /**
     * A full update that includes catid, so the line can move to another category; updateCartItem,
     * by contrast, keeps catid.
     */
    fun updateCartItembyId(cartitem: Cart, cartid: Int) {
        checkConnection()
        val cv = ContentValues()
        cv.put(CARTS_PRODUCTTITLE, cartitem.itemtitle)
        cv.put(CARTS_PRODUCTQUANTITY, cartitem.quantity)
        cv.put(CARTS_PRODUCTPRICE, cartitem.itemprice)
        cv.put(CARTS_TOTALPRICE, cartitem.totalprice)
        cv.put(CARTS_CATID, cartitem.catid)
        cv.put(CARTS_TOTALPRICE, cartitem.totalprice)
        db?.update(CARTS_TABLE, cv, "id = ?", arrayOf(cartid.toString()))
        db?.close()
    }


    /**
     * Updates the title, quantity and prices of cart row cartid and leaves its catid as stored.
     */
    fun updateCartItem(cartitem: Cart, cartid: Int) {
        checkConnection()
        val cv = ContentValues()
        cv.put(CARTS_PRODUCTTITLE, cartitem.itemtitle)
        cv.put(CARTS_PRODUCTQUANTITY, cartitem.quantity)
        cv.put(CARTS_PRODUCTPRICE, cartitem.itemprice)
        cv.put(CARTS_TOTALPRICE, cartitem.totalprice)
        db?.update(CARTS_TABLE, cv, "id = ?", arrayOf(cartid.toString()))
        db?.close()
    }

    /**
     * Deletes every cart line of one category, leaving the lines of other categories.
     */
    fun emptyCartbyCatid(categoryid: Int) {
        checkConnection()

            db?.delete(
                    CARTS_TABLE,
                    CARTS_CATID + " = ?",
                    arrayOf(categoryid.toString())
            )
        db?.close()

    }
    //get count of items in cart
    fun getCartItemsCountByCartid(theid: Int): Int {
        // theid is matched against catid, so this counts the cart lines of one category. The value
        // goes in as a quoted literal, for example catid='5', which the INTEGER column compares as
        // 5.
        var count: Int
        val countQuery = "SELECT * FROM " + CARTS_TABLE + " where " + CARTS_CATID + "=\'" + theid + "\';"
        checkConnection()
        val cursor= db?.rawQuery(countQuery, null)
        if( cursor!!.count > 0 ) {

            count = cursor.count
            cursor.close()
            db?.close()
            db?.close()
        } else {
            count = 0
            cursor.close()
            db?.close()
        }

        return count
    }



    /**
     * Removes every cart line of every category in one statement.
     */
    fun emptyCart() {
        checkConnection()
        db?.execSQL("DELETE FROM " + CARTS_TABLE)
        db?.close()
    }

    /**
     * Deletes the line whose id equals id and logs how many rows went, 0 or 1.
     */
    fun deleteCartItemById(id: Int) {
        checkConnection()
        try
        {
            val deletedrowscount: Int? = db?.delete(CARTS_TABLE, CARTS_ID + " = " + id, null);
            Log.d("NotePadColor", "deleted rows count = " + deletedrowscount.toString())

        }  finally {
            db?.close()
        }
    }

    /**
     * Cart lines of one category, in SQLite's row order since no sort is given. Errors are logged,
     * and the rows read so far are returned.
     */
    fun getCartentriesbyCatId(thecatid: Int): ArrayList<Cart> {
        checkConnection()
        val cartList = ArrayList<Cart>()

        var cursor: Cursor? = null
        try {
            cursor = db?.query(
                CARTS_TABLE,    // The table to query
                null,             // The array of columns to return (pass null to get all)
                "$CARTS_CATID = ? ",              // The columns for the WHERE clause
                arrayOf(thecatid.toString()),          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                null)             // The sort order

            if (cursor != null) {
                if (cursor.moveToFirst()  && !cursor.isAfterLast) {
                    do {
                        cartList.add(getCartItemsfromcursor(cursor));}
                    while (cursor.moveToNext())

                }
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
            Log.e("DB ERROR", ex.toString())
        }
        finally {
            cursor?.close()
            db?.close()
        }




        return cartList
    }


    /**
     * Every cart line regardless of category, unsorted, read into Cart objects before the
     * connection closes.
     */
    fun getCartentries(): ArrayList<Cart> {
        checkConnection()
        val cartList = ArrayList<Cart>()

        var cursor: Cursor? = null
        try {
            cursor = db?.query(
                CARTS_TABLE,    // The table to query
                null,             // The array of columns to return (pass null to get all)
                null,              // The columns for the WHERE clause
                null,          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                null)             // The sort order
            if (cursor != null) {
                if (cursor.moveToFirst()  && !cursor.isAfterLast) {
                    do {
                        cartList.add(getCartItemsfromcursor(cursor));}
                    while (cursor.moveToNext())

                }
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
            Log.e("DB ERROR", ex.toString())
        }
        finally {
            cursor?.close()
            db?.close()
        }

        return cartList

    }

    fun getCartCount(): Int {
        checkConnection()
        val countQuery = "SELECT  * FROM $CARTS_TABLE"
        val cursor = db?.rawQuery(countQuery, null)
        // The count comes from loading every cart row; the connection is closed afterwards.
        val count = cursor?.count!!
        cursor.close()
        db?.close()

        return count
    }


    /**
     * Returns null when no line has this id; that return inside try still runs finally, which
     * closes the cursor and the connection. A caught exception instead returns the blank Cart()
     * created at the start.
     */
    fun getCartEntrybyID(theid: Int): Cart? {
        checkConnection()
        var cartEntry = Cart()

        var cursor: Cursor? = null

        try {
            cursor = db?.query(
                CARTS_TABLE,    // The table to query
                null,             // The array of columns to return (pass null to get all)
                "$CARTS_ID = ?",              // The columns for the WHERE clause
                arrayOf(theid.toString()),          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                null)             // The sort order

            if (cursor != null && cursor.moveToFirst()) {
                cartEntry = getCartItemsfromcursor(cursor)
            } else return null

        } catch (ex: Exception) {
            ex.printStackTrace()
            Log.e("DB ERROR", ex.toString())
        } finally {
            cursor?.close()
            db?.close()
        }

        return cartEntry
    }
    // Read a single cart item from the given cursor
    private fun getCartItemsfromcursor(cur: Cursor): Cart {
        // Positions follow CREATE_CARTS_TABLE: 0 id, 1 producttitle, 2 productquantity, 3
        // productprice, 4 totalprice, 5 catid. option1 to option3, at 6 to 8, are not read.
        val cartitem = Cart()
        cartitem.itemid = cur.getInt(0)
        cartitem.itemtitle = cur.getString(1)
        cartitem.quantity = cur.getInt(2)
        cartitem.itemprice = cur.getDouble(3)
        cartitem.totalprice = cur.getDouble(4)
        cartitem.catid = cur.getInt(5)

        return cartitem
    }
    /**
     * Counts the cartcats rows whose id is theid. Since id is the primary key, the result is 0 or
     * 1.
     */
    fun getCartCatEntryCountbyID(theid: Int, categoryid: Int): Int {
        var count: Int
        val countQuery = "SELECT * FROM " + CARTCATS_TABLE + " where " + CARTCATS_ID + "=\'" + theid + "\';"
        checkConnection()
        val cursor= db?.rawQuery(countQuery, null)
        if( cursor!!.count > 0 ) {

            count = cursor.count
            cursor.close()
            db?.close()
        } else {
            count = 0
            cursor.close()
            db?.close()
        }

        return count
    }

    /**
     * Adds a category with a title and a picture path; option1 is left to its column default.
     */
    fun addCartCat(cartCat: CartCats) {
        val cv = ContentValues()
        cv.put(CARTCATS_TITLE, cartCat.categoryTitle)
        cv.put(CARTCATS_PICTURE, cartCat.categoryPicture)
        checkConnection()
        try
        {
            val rowid: Long? = db?.insert(CARTCATS_TABLE, null, cv)
            Log.e("NotePadColor", "row inserted, ID = " + rowid.toString())
        } finally {
            db?.close()
        }
    }



    /**
     * Removes the category row only. Cart lines carrying its id stay until emptyCartbyCatid is
     * called for it.
     */
    fun deleteCartCat(id: Int) {
        checkConnection()
        try
        {
            val deletedrowscount: Int? = db?.delete(CARTCATS_TABLE, CARTCATS_ID + " = " + id, null)
            Log.d("NotePadColor", "deleted rows count = " + deletedrowscount.toString())
        } finally {
            db?.close()
        }

    }

    /**
     * All cart categories sorted by title with case ignored, so "apple" comes before "Banana".
     * Errors are logged, and the list read so far is returned.
     */
    fun getAllCartCats(): ArrayList<CartCats> {
        val catList = ArrayList<CartCats>()
        checkConnection()
        var cursor: Cursor? = null
        try {
            cursor = db?.query(
                CARTCATS_TABLE,    // The table to query
                null,             // The array of columns to return (pass null to get all)
                null,              // The columns for the WHERE clause
                null,          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                "$CARTCATS_TITLE COLLATE NOCASE asc ")             // The sort order

            if (cursor != null) {
                if (cursor.moveToFirst()  && !cursor.isAfterLast) {
                    do {
                        catList.add(getCartCatFromCursor(cursor));}
                    while (cursor.moveToNext())

                }
            }
        } catch (ex : Exception){
            ex.printStackTrace()
            Log.e("DB ERROR", ex.toString())
        } finally {
            cursor?.close()
            db?.close()

        }

        Log.e("NotePadColor", "Cartcats size is " + catList.size)
        return catList
    }

    private fun getCartCatFromCursor(cur: Cursor): CartCats {
        val cartcat = CartCats()
        // Index 0 is id, 1 is title and 2 the picture's path; option1 is not read.
        cartcat.id = cur.getInt(0)
        cartcat.categoryTitle = cur.getString(1)
        cartcat.categoryPicture = cur.getString(2)
        return cartcat
    }

    /**
     * Replaces the title and picture of the category with cartCat.id and keeps option1.
     */
    fun updateCartCat(cartCat: CartCats) {
        checkConnection()
        val cv = ContentValues()
        cv.put(CARTCATS_TITLE, cartCat.categoryTitle)
        cv.put(CARTCATS_PICTURE, cartCat.categoryPicture)
        try
        {
            db?.update(CARTCATS_TABLE, cv, "$CARTCATS_ID = ?", arrayOf(cartCat.id.toString()))
        } finally {
            db?.close()
        }

    }

    /**
     * Returns the blank CartCats() built at the start when no row matches or an exception is
     * caught, so it never returns null.
     */
    fun getCartCatByID(theid: Int): CartCats {
        var cartCat = CartCats()
        checkConnection()
        var cursor: Cursor? = null
        try {
            cursor = db?.query(
                CARTCATS_TABLE,    // The table to query
                null,             // The array of columns to return (pass null to get all)
                "$CARTCATS_ID = ?",              // The columns for the WHERE clause
                arrayOf(theid.toString()),          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                null)             // The sort order
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    cartCat = getCartCatFromCursor(cursor)
                }
            }
        } catch (ex : Exception){
            ex.printStackTrace()
            Log.e("DB ERROR", ex.toString())
        } finally {
            cursor?.close()
            db?.close()

        }

        return cartCat
    }

    /**
     * Drops the table along with all its categories and recreates it empty from
     * CREATE_CARTCATS_TABLE. Cart lines are not touched, so their catid values may no longer point
     * at any category afterwards.
     */
    fun dropCartCatsTable() {
        checkConnection()
        try
        {
            db?.execSQL("DROP TABLE IF EXISTS $CARTCATS_TABLE")
            db?.execSQL(CREATE_CARTCATS_TABLE)
        } finally {
            db?.close()
        }

    }




    /**
     * Counts the notescats rows with id theid, 0 or 1 since id is the primary key.
     */
    fun getNotesCatEntryCountbyID(theid: Int, categoryid: Int): Int {
        var count: Int
        val countQuery = "SELECT * FROM " + NOTESCATS_TABLE + " where " + NOTESCATS_ID + "=\'" + theid + "\';"
        checkConnection()
        val cursor= db?.rawQuery(countQuery, null)
        if( cursor!!.count > 0 ) {

            count = cursor.count
            cursor.close()
            db?.close()
        } else {
            count = 0
            cursor.close()
            db?.close()
        }

        return count
    }

    /**
     * catcolor is stored in option1, which getNotesCatFromCursor reads back at index 3.
     */
    fun addNotesCat(notescat: NotesCats) {
        val cv = ContentValues()
        cv.put(NOTESCATS_TITLE, notescat.categoryTitle)
        cv.put(NOTESCATS_OPTION1, notescat.catcolor)
        cv.put(NOTESCATS_PICTURE, notescat.categoryPicture)
        checkConnection()
        try
        {
            val rowid: Long? = db?.insert(NOTESCATS_TABLE, null, cv)
            Log.e("NotePadColor", "row inserted, ID = " + rowid.toString())
        } finally {
            db?.close()
        }
    }



    /**
     * Deletes only the category row; notes keep their notescatid values.
     */
    fun deleteNotesCat(id: Int) {
        checkConnection()
        try
        {
            val deletedrowscount: Int? = db?.delete(NOTESCATS_TABLE, NOTESCATS_ID + " = " + id, null)
            Log.d("NotePadColor", "deleted rows count = " + deletedrowscount.toString())
        } finally {
            db?.close()
        }

    }
    /**
     * Return all notescats.
     * @return
     */
    fun getAllNotesCats(): ArrayList<NotesCats> {
        // Every note category, sorted by title with case ignored and read into NotesCats objects
        // before the cursor and connection are closed.
        val catList = ArrayList<NotesCats>()
        checkConnection()
        val cursor= db?.query(
                NOTESCATS_TABLE,    // The table to query
                null,             // The array of columns to return (pass null to get all)
                null,              // The columns for the WHERE clause
                null,          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                "$NOTESCATS_TITLE COLLATE NOCASE asc ")             // The sort order

        if (cursor != null) {
            if (cursor.moveToFirst()  && !cursor.isAfterLast) {
                do {
                    catList.add(getNotesCatFromCursor(cursor));}
                while (cursor.moveToNext())

            }
        }

        cursor?.close()
        db?.close()

        Log.e("NotePadColor", "Notescats size is " + catList.size)
        return catList
    }

    private fun getNotesCatFromCursor(cur: Cursor): NotesCats {
        val notescat = NotesCats()
        notescat.id = cur.getInt(0)
        notescat.categoryTitle = cur.getString(1)
        // Index 3 is option1, where addNotesCat and updateNotesCat store the color. Index 2 is the
        // picture's path.
        notescat.catcolor = cur.getString(3)
        notescat.categoryPicture = cur.getString(2)
        return notescat
    }

    /**
     * Writes the title, the color into option1, and the picture for the category whose id is
     * notescat.id.
     */
    fun updateNotesCat(notescat: NotesCats) {
        checkConnection()
        val cv = ContentValues()
        cv.put(NOTESCATS_TITLE, notescat.categoryTitle)
        cv.put(NOTESCATS_OPTION1, notescat.catcolor)
        cv.put(NOTESCATS_PICTURE, notescat.categoryPicture)
        try
        {
            db?.update(NOTESCATS_TABLE, cv, "$NOTESCATS_ID = ?", arrayOf(notescat.id.toString()))
        } finally {
            db?.close()
        }

    }

    /**
     * Returns from the database a notes category with provided ID.
     *
     * @param theid (int)
     */
    fun getNotesCatByID(theid: Int): NotesCats {
        // Returns the blank NotesCats() created at the start when no row matches or an exception
        // is caught.
        var notescat = NotesCats()
        checkConnection()
        var cursor: Cursor? = null
        try {
            cursor = db?.query(
                NOTESCATS_TABLE,    // The table to query
                null,             // The array of columns to return (pass null to get all)
                "$NOTESCATS_ID = ?",              // The columns for the WHERE clause
                arrayOf(theid.toString()),          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                null)             // The sort order

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    notescat = getNotesCatFromCursor(cursor)
                }
            }
        } catch (ex: Exception ) {
            ex.printStackTrace()
            Log.e("DB ERROR", ex.toString())
        }
        finally {
            cursor?.close()
            db?.close()
        }

        return notescat
    }

    /**
     * Drops notescats and recreates it empty with the same four columns as CREATE_NOTESCATS_TABLE.
     * Notes keep their notescatid values.
     */
    fun dropNotesCatsTable() {
        checkConnection()
        try
        {
            db?.execSQL("DROP TABLE IF EXISTS $NOTESCATS_TABLE")
            db?.execSQL(
                    "CREATE TABLE IF NOT EXISTS $NOTESCATS_TABLE ("
                            + "$NOTESCATS_ID INTEGER PRIMARY KEY AUTOINCREMENT , "
                            + "$NOTESCATS_TITLE TEXT NOT NULL DEFAULT '', "
                            + NOTESCATS_PICTURE
                            + " TEXT NOT NULL DEFAULT '', "
                            + NOTESCATS_OPTION1
                            + " TEXT NOT NULL DEFAULT '');"
            )
        } finally {
            db?.close()
        }

    }


    /**
     * Return the notes entries count by notescategory id.
     * @param theid notescategoryitem
     * @return count of notes with the category id
     */
    fun getNotesItemsCountByCatid(theid: Int): Int {
        // Counts the notes whose notescatid equals theid by loading the matching rows. The quoted
        // literal is compared numerically with the INTEGER column, and the connection is closed on
        // both paths.
        var count: Int
        val countQuery = "SELECT * FROM " + TABLE_NOTES + " where " + NOTES_CATID + "=\'" + theid + "\';"
        checkConnection()
        val cursor= db?.rawQuery(countQuery, null)
        if( cursor!!.count > 0 ) {

            count = cursor.count
            cursor.close()
            db?.close()
        } else {
            count = 0
            cursor.close()
            db?.close()
        }

        return count
    }






    /**
     * Implemented by whoever passes a callback to getInstance; insert, update, deleteEvents and
     * getEvents report through it.
     */
    interface DBOperationsListener {
        fun eventInserted(event: Event)
        fun eventUpdated(event: Event)
        fun eventsDeleted(cnt: Int)
        fun gotEvents(events: List<Event>)
    }

    companion object {

        //categories Table
        const val CARTCATS_ID = "id"
        const val CARTCATS_TITLE = "title"
        const val CARTCATS_PICTURE = "picture"
        const val CARTCATS_OPTION1 = "option1"

        const val CARTS_TABLE = "cart"
        const val CARTS_ID = "id"
        const val CARTS_PRODUCTTITLE = "producttitle"
        const val CARTS_PRODUCTQUANTITY = "productquantity"
        const val CARTS_PRODUCTPRICE = "productprice"
        const val CARTS_TOTALPRICE = "totalprice"
        const val CARTS_CATID = "catid"
        const val CARTS_OPTION1 = "option1"
        const val CARTS_OPTION2 = "option2"
        const val CARTS_OPTION3 = "option3"





        const val CARTCATS_TABLE = "cartcats"

        /**
         * IF NOT EXISTS lets dropCartCatsTable run this right after its DROP, and on an existing
         * table the statement does nothing.
         */
        const val CREATE_CARTCATS_TABLE = ("CREATE TABLE IF NOT EXISTS " + CARTCATS_TABLE + " ("
                + CARTCATS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + CARTCATS_TITLE + " TEXT NOT NULL DEFAULT '', "
                + CARTCATS_PICTURE
                + " TEXT NOT NULL DEFAULT '', "
                + CARTCATS_OPTION1
                + " TEXT NOT NULL DEFAULT '');")

        /**
         * catid is declared a foreign key to cartcats(id). The column order here is what
         * getCartItemsfromcursor indexes.
         */
        const val CREATE_CARTS_TABLE = ("CREATE TABLE IF NOT EXISTS " + CARTS_TABLE + " ( "
                + CARTS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + CARTS_PRODUCTTITLE + " TEXT NOT NULL DEFAULT '', "
                + CARTS_PRODUCTQUANTITY + " INTEGER NOT NULL DEFAULT 0, "
                + CARTS_PRODUCTPRICE + " DOUBLE NOT NULL DEFAULT 0, "
                + CARTS_TOTALPRICE + " DOUBLE NOT NULL DEFAULT 0, "
                + CARTS_CATID + " INTEGER NOT NULL DEFAULT 0, "
                + CARTS_OPTION1
                + " TEXT NOT NULL DEFAULT '', "
                + CARTS_OPTION2
                + " TEXT NOT NULL DEFAULT '', "
                + CARTS_OPTION3
                + " TEXT NOT NULL DEFAULT '', "
                + "FOREIGN KEY(" + CARTS_CATID + ") REFERENCES " + CARTCATS_TABLE + "(" + CARTCATS_ID + ") )" + ";")









        const val TODO_TABLE = "todo"
        const val TASK = "task"
        const val STATUS = "status"
        const val ID = "id"
        const val KEY_GROCERY_ITEM = "grocery_item"
        const val KEY_QUANTITY_NUMBER = "quantity_number"
        const val KEY_ID = "id"
        const val KEY_DATE_NAME = "date_added"

        /**
         * Columns id, task and status. getAllTasks reads them by name, so it does not rely on this
         * order.
         */
        const val CREATE_TODO_TABLE = "CREATE TABLE " + TODO_TABLE + "(" + KEY_ID +
                " INTEGER PRIMARY KEY AUTOINCREMENT, " + TASK + " TEXT NOT NULL DEFAULT '', " +
                STATUS + " INTEGER);"


        //Database Info
        const val DB_NAME = "db_notes"

        /**
         * Passed to DBHelper together with DB_NAME in openConnection.
         */
        const val DB_VERSION = 13

        // Table

        const val TABLE_NOTES = "notes"
        /**
         * notescatid ties a note to a notescats id; 0 is its column default.
         */
        const val NOTES_CATID = "notescatid"
        const val NOTESCATS_TABLE = "notescats"
        /**
         * notesnewdate holds milliseconds, whereas date_add holds seconds.
         */
        const val NOTES_NEWDATE = "notesnewdate"
        const val NOTESCATS_ID = "id"
        const val NOTESCATS_TITLE = "title"
        const val NOTESCATS_PICTURE = "picture"
        const val NOTESCATS_OPTION1 = "option1"
        const val COLUMN_ID_NOTE = "_id"
        const val COLUMN_TEXT_NOTE = "text"
        const val COLUMN_COLOR = "color"
        const val COLUMN_TEXT_PICTURE = "n_picture"
        const val COLUMN_TEXT_VIDEO = "n_video"
        const val COLUMN_TEXT_VOICE = "n_voice"
        const val COLUMN_TEXT_LONGITUDE = "n_longitude"
        const val COLUMN_TEXT_LATITUDE = "n_latitude"
        const val COLUMN_TEXT_LONGLATTEXT = "n_longlattext"
        const val COLUMN_TEXT_CRYPTED = "n_crypted"
        const val COLUMN_INT_ISNOTEIMPORTANT = "n_noteimportant"
        /**
         * A value of 0 here stands for a note with no widget, as the no-widget queries and
         * unsetWidget use it.
         */
        const val COLUMN_ID_WIDGET = "id_widget"
        const val COLUMN_DATE_ADD = "date_add"
        /**
         * notestitle is the last notes column, index 15 in getNotesEntriesFromCursor, and the
         * table statement below keeps that order.
         */
        const val COLUMN_NOTESTITLE = "notestitle"

        /*      Note table create statement      */
        const val CREATE_TABLE_NOTES = (
                "CREATE TABLE " + TABLE_NOTES + " (" +
                        COLUMN_ID_NOTE + " integer primary key, " +
                        COLUMN_TEXT_NOTE + " text," +

                        COLUMN_DATE_ADD + " integer DEFAULT 0, " +
                        COLUMN_COLOR + " integer DEFAULT 0, " +
                        COLUMN_TEXT_PICTURE + " text, " +
                        COLUMN_TEXT_VIDEO + " text, " +
                        COLUMN_TEXT_VOICE + " text, " +
                        COLUMN_TEXT_LONGITUDE + " text, " +
                        COLUMN_TEXT_LATITUDE + " text, " +
                        COLUMN_TEXT_LONGLATTEXT + " text, " +
                        COLUMN_TEXT_CRYPTED + " text, " +
                        COLUMN_INT_ISNOTEIMPORTANT + " integer DEFAULT 0, " +
                        COLUMN_ID_WIDGET + " integer DEFAULT 0, " +
                        NOTES_CATID + " INTEGER NOT NULL DEFAULT 0, " +
                        NOTES_NEWDATE + " NUMERIC, " +
                        COLUMN_NOTESTITLE + " text default '' " +  ");")

        /*      Notescategories table create statement      */
        const val CREATE_NOTESCATS_TABLE = (
                "CREATE TABLE IF NOT EXISTS " + NOTESCATS_TABLE + " ("
                        + NOTESCATS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                        + NOTESCATS_TITLE + " TEXT NOT NULL DEFAULT '', "
                        + NOTESCATS_PICTURE
                        + " TEXT NOT NULL DEFAULT '', "
                        + NOTESCATS_OPTION1
                        + " TEXT NOT NULL DEFAULT '');")

        /*      Recordings table      */
        const val COMMA_SEP = ","
        const val TEXT_TYPE = " TEXT"
        /**
         * Recordings table: an _id primary key, name and path as text, length and time_added as
         * integers. time_added holds the milliseconds addRecording writes.
         */
        const val SQL_CREATE_ENTRIES = "CREATE TABLE ${DBHelperItem.TABLE_NAME} (" +
                "${BaseColumns._ID} INTEGER PRIMARY KEY" + COMMA_SEP +
                "${DBHelperItem.COLUMN_NAME_RECORDING_NAME}" + TEXT_TYPE + COMMA_SEP +
                "${DBHelperItem.COLUMN_NAME_RECORDING_FILE_PATH}" + TEXT_TYPE + COMMA_SEP +
                "${DBHelperItem.COLUMN_NAME_RECORDING_LENGTH} INTEGER " + COMMA_SEP +
                "${DBHelperItem.COLUMN_NAME_TIME_ADDED} INTEGER " +
                ")"

        /*      Events table      */
        const val EVENTS_TABLE_NAME = "events"
        /**
         * Event column names; id is the column that update, getEvent and deleteEvents select on.
         */
        const val COL_ID = "id"
        const val COL_START_TS = "start_ts"
        const val COL_END_TS = "end_ts"
        const val COL_TITLE = "title"
        const val COL_DESCRIPTION = "description"
        const val COL_REMINDER_MINUTES = "reminder_minutes"

        /*      Rss database table      */
        // Table name
        const val RSS_TABLE_NAME = "rssfeeds"
        const val RSS_COLUMN_NOMBRE = "nombre"
        const val RSS_COLUMN_URL = "url"
        const val RSS_COLUMN_ID = "id"

        /*      Places database table      */
        const val LUGARES_TABLE_NAME = "lugares"
        /**
         * Names for the lugares columns, which the place methods above write as string literals.
         */
        const val LUGARES_COLUMN_NOMBRE = "nombre"
        const val LUGARES_COLUMN_URL = "url"
        const val LUGARES_COLUMN_ID = "id"



        /**
         * The shared instance that init creates and getInstance hands out.
         */
        private var instance: DB? = null
        /**
         * A single static callback for event operations. Each getInstance call replaces it, so
         * only the most recent caller's listener is told of changes.
         */
        private var mCallback: DBOperationsListener? = null


        /**
         * Recording listener shared by every user of DB, set directly or through
         * setOnDatabaseChangedListener.
         */
        var mOnDatabaseChangedListener: OnDatabaseChangedListener? = null

        /**
         * Initialize the instance.
         * @param context App context.
         */
        @JvmStatic
        fun init(context: Context) : DB? {

            // Only the first call creates the instance; later calls return it and their context is
            // ignored.
            if (instance == null) {
                instance = DB(context)
            }
            return instance
        }


        /**
         * Return the instance and register the callback.
         *
         * @param callback
         * @return Database instance.
         * @throws Exception Thrown if init was not called before.
         */
        @JvmStatic
        @Throws(Exception::class)
        fun getInstance(callback: DBOperationsListener?) : DB? {

            // The callback is stored before the null check, so it is replaced even when the method
            // then throws. Requires init to have run first.
            mCallback = callback
            if (instance == null) {
                throw(Exception("Instance is null. Call init before."))
            }
            return instance
        }

        /**
         * Passing null removes the recording listener, and addRecording and renameItem then tell
         * no one.
         */
        @JvmStatic
        fun setOnDatabaseChangedListener(listener: OnDatabaseChangedListener?) {
            mOnDatabaseChangedListener = listener
        }
    }

}
