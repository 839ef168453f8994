package de.mivelix.notesappnotizen.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.configs.Colors
import de.mivelix.notesappnotizen.model.Notes
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The context parameter is nullable in type but required in practice: it is dereferenced with !!
 * during construction, so passing null throws before any database is opened.
 */
class DBHelper(

    context: Context?,

    dbName: String?,

    factory: SQLiteDatabase.CursorFactory?,

    version: Int

) : SQLiteOpenHelper(context, dbName, factory, version) {

    /**
     * Kept so onCreate and onUpgrade, which the platform calls later without a context, can
     * resolve string resources for the rows they seed.
     */
    private var mContext: Context = context!!
    /**
     * Runs only when no database file exists yet. The platform runs it inside one transaction, so
     * an exception here leaves no half-built schema behind.
     */
    override fun onCreate(db: SQLiteDatabase) {

        // Create note table

        db.execSQL(
            "CREATE TABLE notes " +
                    "(_id integer primary key, " +
                    "text text," +
                    "date_add integer DEFAULT 0, " +
                    "color integer DEFAULT 0, " +
                    "n_picture text, " +
                    "n_video text, " +
                    "n_voice text, " +
                    "n_longitude text, " +
                    "n_latitude text, " +
                    "n_longlattext text," +
                    " n_crypted text," +
                    " n_noteimportant integer DEFAULT 0," +
                    " id_widget integer DEFAULT 0," +
                    " notescatid INTEGER NOT NULL DEFAULT 0," +
                    " notesnewdate NUMERIC," +
                    " notestitle text default '' " +
                    ");"
        )

        // Create calendar events table
        db.execSQL(
            "CREATE TABLE events (" +
                    "id INTEGER PRIMARY KEY, " +
                    "start_ts INTEGER," +
                    "end_ts INTEGER," +
                    "title TEXT," +
                    "description TEXT," +
                    "reminder_minutes INTEGER" +
                    ")"
        )

        // Create todo table

        db.execSQL(
            "CREATE TABLE todo(id INTEGER PRIMARY KEY " +
                    "AUTOINCREMENT, task TEXT NOT NULL DEFAULT '', " +
                    "status" + " " + "INTEGER" +
                    ");"
        )

        // Create notecats table

        db.execSQL(
            "CREATE TABLE IF NOT EXISTS notescats " +
                    "(id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                    " title TEXT NOT NULL DEFAULT '', " +
                    " picture TEXT NOT NULL DEFAULT '', " +
                    " option1 TEXT NOT NULL DEFAULT '');"
        )
        // Seeds one note category. With AUTOINCREMENT on a new empty table it receives id 1, which
        // is the value the seeded notes below put in notescatid.
        val values = ContentValues()

        values.put("title", mContext.getString(R.string.first_notes_cats_name))
        db.insert("notescats", null, values)

        // Create cartcats table

        db.execSQL(
            "CREATE TABLE IF NOT EXISTS cartcats " +
                    "(id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                    " title TEXT NOT NULL DEFAULT '', " +
                    " picture TEXT NOT NULL DEFAULT '', " +
                    " option1 TEXT NOT NULL DEFAULT '');"
        )
        // Seeds a single cart category so cart rows have a catid to point at. Its title is a fixed
        // string rather than a localized resource.
        val cartCatValues = ContentValues()

        cartCatValues.put("title", "Supermarket")
        db.insert("cartcats", null, cartCatValues)

        // Create cart table

        db.execSQL(
            "CREATE TABLE IF NOT EXISTS cart ( " +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                    "producttitle TEXT NOT NULL DEFAULT '', " +
                    "productquantity INTEGER NOT NULL DEFAULT 0, " +
                    "productprice DOUBLE NOT NULL DEFAULT 0, " +
                    "totalprice DOUBLE NOT NULL DEFAULT 0, " +
                    "catid INTEGER NOT NULL DEFAULT 0, " +
                    "option1 TEXT NOT NULL DEFAULT '', " +
                    "option2 TEXT NOT NULL DEFAULT '', " +
                    "option3 TEXT NOT NULL DEFAULT '', " +
                    "FOREIGN KEY(catid) REFERENCES cartcats(id) " +
                    ");"
        )


        // Insert first instructional notes

        val newValues = ContentValues()
        // date_add holds whole seconds as an Int: for example, 1,700,000,000,123 ms becomes
        // 1,700,000,000. notesnewdate on the next line keeps the full millisecond value.
        val dateAdded = (Date().time / 1000).toInt()
        val newDate = System.currentTimeMillis()
        // Draws a random index from 0 to size - 1 inclusive, so the color column stores a position
        // within Colors.arrayColors' bounds rather than a color value.
        val notecolor = (0..Colors.arrayColors.size - 1).random();

        // Category 1 is the one inserted into notescats above.
        newValues.put("notescatid", 1)
        newValues.put("notestitle", mContext.getString(R.string.title_new_note))
        newValues.put("text", mContext.resources.getString(R.string.textFirstNote))
        newValues.put("color", notecolor)
        newValues.put("date_add", dateAdded)
        // The media, location and crypted fields are written as empty text rather than left as
        // NULL.
        newValues.put("n_picture", "")
        newValues.put("n_video", "")
        newValues.put("n_voice", "")
        newValues.put("n_longitude", "")
        newValues.put("n_latitude", "")
        newValues.put("n_longlattext", "")
        newValues.put("n_crypted", "")
        newValues.put("n_noteimportant", 0)
        newValues.put("notesnewdate", newDate)

        db.insert("notes", null, newValues)

        // A second starter note, built the same way with its own timestamp and its own random
        // color.
        val newValues2 = ContentValues()
        val dateAdded2 = (Date().time / 1000).toInt()
        val newDate2 = System.currentTimeMillis()
        val notecolor2 = (0..Colors.arrayColors.size - 1).random();

        newValues2.put("notescatid", 1)
        newValues2.put("notestitle", mContext.getString(R.string.title_new_note))
        newValues2.put("text", mContext.resources.getString(R.string.textFirstNote2))
        newValues2.put("color", notecolor2)
        newValues2.put("date_add", dateAdded2)
        newValues2.put("n_picture", "")
        newValues2.put("n_video", "")
        newValues2.put("n_voice", "")
        newValues2.put("n_longitude", "")
        newValues2.put("n_latitude", "")
        newValues2.put("n_longlattext", "")
        newValues2.put("n_crypted", "0")
        newValues2.put("n_noteimportant", 0)
        newValues2.put("notesnewdate", newDate2)

        db.insert("notes", null, newValues2)

        // SQLite Table for voice recording

        db.execSQL(
            "CREATE TABLE saved_recordings (" +
                    "_id INTEGER PRIMARY KEY," +
                    "recording_name TEXT," +
                    "file_path TEXT," +
                    "length INTEGER ," +
                    "time_added INTEGER " +
                    ")"
        )

        // News note info dialog

        val newValues3 = ContentValues()
        // A third starter note, which carries the news_dialog text.
        val dateAdded3 = (Date().time / 1000).toInt()
        val newDate3 = System.currentTimeMillis()
        val notecolor3 = (0..Colors.arrayColors.size - 1).random();

        newValues3.put("notescatid", 1)
        newValues3.put("notestitle", mContext.getString(R.string.title_new_note))
        newValues3.put("text", mContext.resources.getString(R.string.news_dialog))
        newValues3.put("color", notecolor3)
        newValues3.put("date_add", dateAdded3)
        newValues3.put("n_picture", "")
        newValues3.put("n_video", "")
        newValues3.put("n_voice", "")
        newValues3.put("n_longitude", "")
        newValues3.put("n_latitude", "")
        newValues3.put("n_longlattext", "")
        newValues3.put("n_crypted", "0")
        newValues3.put("n_noteimportant", 0)
        newValues3.put("notesnewdate", newDate3)

        db.insert("notes", null, newValues3)

        // Contrasenas

        db.execSQL("create table lugares (id integer primary key, nombre text,url text,ip text,serial text,usuario text,contra text)")

        //Insertar datos

        val label = Locale.getDefault().toString().substring(0, 2)

        // label is the first two characters of the default locale string, for example "de_DE"
        // gives "de" and "en_US" gives "en". For "de", "ch" or "at" no row is seeded; any other
        // prefix gets one lugares entry with only nombre and url filled.
        when (label) {
            "de", "ch", "at" -> {}
            else -> {
                val placeValues = ContentValues()

                placeValues.put("nombre", "Google")
                placeValues.put("url", "http://www.google.com")

                db.insert("lugares", null, placeValues)
            }
        }

        // Create rss feeds Table

        db.execSQL("create table rssfeeds (id integer primary key, nombre text,url text,ip text,serial text,usuario text,contra text)")


        //Insertar datos

        val feedValues = ContentValues()

        // Seeds one feed. rssfeeds has the same column layout as lugares, and only nombre and url
        // are set here.
        feedValues.put("nombre", "Android Police")
        feedValues.put("url", "http://feeds.feedburner.com/AndroidPolice")

        db.insert("rssfeeds", null, feedValues)
    }

    /**
     * Each step runs for every older version: a database below 8 gets the tables of 8, and one
     * below 13 those of 13, so 7 to 13 runs both steps.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {

        // The whole version-8 step sits in one try. If the lugares create throws, for instance
        // because the table already exists, the seed row and the rssfeeds table after it are
        // skipped as well, and only a log line is written.
        if (oldVersion < 8) {
            try {


                // Contrasenas

                db.execSQL("create table lugares (id integer primary key, nombre text,url text,ip text,serial text,usuario text,contra text)")

                //Insertar datos

                val label = Locale.getDefault().toString().substring(0, 2)

                // Same locale rule as in onCreate.
                when (label) {
                    "de", "ch", "at" -> {}
                    else -> {
                        val values = ContentValues()

                        values.put("nombre", "Google")
                        values.put("url", "http://www.google.com")

                        db.insert("lugares", null, values)
                    }
                }

                // Create rss feeds Table

                db.execSQL("create table rssfeeds (id integer primary key, nombre text,url text,ip text,serial text,usuario text,contra text)")


                //Insertar datos

                val feedValues = ContentValues()

                feedValues.put("nombre", "Android Police")
                feedValues.put("url", "http://feeds.feedburner.com/AndroidPolice")

                db.insert("rssfeeds", null, feedValues)


            } catch (ex: SQLiteException) {
                Log.e("Failed to create column", "Column already exists")

            }
        }

        // Most blocks in this step have their own try, so a table or column that already exists
        // only logs and the next block still runs. The final cart create has no try, and it relies
        // on IF NOT EXISTS to pass over an existing table.
        if (oldVersion < 13) {

            // Create todo table

            try {
                db.execSQL(
                    "CREATE TABLE todo(id INTEGER PRIMARY KEY " +
                            "AUTOINCREMENT, task TEXT NOT NULL DEFAULT '', " +
                            "status" + " " + "INTEGER" +
                            ");"
                )
            } catch (ex: Exception) {
                ex.stackTrace
                Log.e("NotePadColor", " Error create todo table")
            }
            // The three ALTERs share one try. If notescatid already exists, the throw also skips
            // adding notesnewdate and notestitle.
            try {
                // notes table additional columns
                db.execSQL(
                    "ALTER TABLE notes ADD COLUMN " +
                            "notescatid INTEGER NOT NULL DEFAULT 0"
                )
                db.execSQL(
                    "ALTER TABLE notes ADD COLUMN " +
                            "notesnewdate NUMERIC"
                )
                db.execSQL(
                    "ALTER TABLE notes ADD COLUMN " +
                            "notestitle TEXT DEFAULT ''"
                )

            } catch (ex: Exception) {
                ex.stackTrace
                Log.e("NotePadColor", " Error adding catid and newdate")
            }

            // Has to follow the ALTERs, since it writes notesnewdate. Its failures are swallowed
            // so the rest of the upgrade continues.
            try {
                // Change old dates
                updateOldDates(db)
            } catch (ex: Exception) {
                ex.stackTrace
            }

            // Create Note cat tables
            try {
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS notescats " +
                            "(id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                            " title TEXT NOT NULL DEFAULT '', " +
                            " picture TEXT NOT NULL DEFAULT '', " +
                            " option1 TEXT NOT NULL DEFAULT '');"
                );
            } catch (ex: Exception) {
                ex.stackTrace
                Log.e("NotePadColor", " Error create" + "notecats table ")
            }
            // Inserted in its own try, so the category is added even when the create above failed.
            // Notes that existed before the upgrade keep the column default 0 for notescatid.
            try {

                val values = ContentValues()

                values.put("title", mContext.getString(R.string.first_notes_cats_name))
                db.insert("notescats", null, values)
            } catch (ex: Exception) {
                ex.stackTrace
                Log.e("NotePadColor", " Error inserting first notes cat")
            }

            // Unlike notescats, the cart category create and its seed share one try, so an
            // exception during the create also skips the Supermarket row.
            try {
                // Create Cartcats tables
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS cartcats " +
                            "(id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                            " title TEXT NOT NULL DEFAULT '', " +
                            " picture TEXT NOT NULL DEFAULT '', " +
                            " option1 TEXT NOT NULL DEFAULT '');"
                );

                // Create 1st Cart categorie

                val values = ContentValues()

                values.put("title", "Supermarket")
                db.insert("cartcats", null, values)
            } catch (ex: Exception) {
                ex.stackTrace
                Log.e("NotePadColor", " Error inserting first marktet name")
            }

            // Create Cart table

            db.execSQL(
                "CREATE TABLE IF NOT EXISTS cart ( " +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                        "producttitle TEXT NOT NULL DEFAULT '', " +
                        "productquantity INTEGER NOT NULL DEFAULT 0, " +
                        "productprice DOUBLE NOT NULL DEFAULT 0, " +
                        "totalprice DOUBLE NOT NULL DEFAULT 0, " +
                        "catid INTEGER NOT NULL DEFAULT 0, " +
                        "option1 TEXT NOT NULL DEFAULT '', " +
                        "option2 TEXT NOT NULL DEFAULT '', " +
                        "option3 TEXT NOT NULL DEFAULT '', " +
                        "FOREIGN KEY(catid) REFERENCES cartcats(id) " +
                        ");"
            )

        }
    }

    /**
     * Works in two passes. It first loads every notes row into Notes objects and closes the cursor
     * before any write, then updates each row's notesnewdate from date_add. A row with date_add
     * 1,700,000,000 gets notesnewdate 1,700,000,000,000. If reading fails partway, only the rows
     * read so far are updated.
     */
    fun updateOldDates(dbc: SQLiteDatabase) {

        val notesList: MutableList<Notes> = mutableListOf()


        var cur: Cursor? = null


        val selectNotes = "SELECT * FROM notes"


        try {

            cur = dbc.rawQuery(selectNotes, null)
            // moveToFirst returns false on an empty table, so the loop is skipped and no row is
            // updated.
            if (cur.moveToFirst()) {
                do {
                    notesList.add(
                        getNotesEntriesFromCursor(cur)
                    )
                } while (cur.moveToNext())
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            Log.e("DB ERROR", ex.toString())
        } finally {
            cur!!.close()
        }

        Log.e("NotePadColor", " Changenote size is " + notesList.size);

        for (note in notesList) {
            // date_add is in seconds. Multiplying by the Long 1000L widens the value first, so the
            // product cannot overflow Int.
            val date = Date(note.dateAdded * 1000L)
            // The formatted string is only used for the log. The stored value comes from the
            // Calendar, whose timeInMillis equals the Date's time.
            val formatteddate = SimpleDateFormat("dd-MMM HH:mm")
            val dateStr = formatteddate.format(date)
            Log.e("NotePadColor", "Converted date is " + dateStr)
            val finalcal = Calendar.getInstance()
            finalcal.time = date
            val values = ContentValues()
            values.put("notesnewdate", finalcal.timeInMillis)
            // The id is matched as a quoted literal. Because _id has integer affinity, SQLite
            // converts the text to a number before comparing.
            dbc.update("notes", values, "_id = " + "'${note.id}'", null)
        }

    }

    /**
     * Maps a row by column position, not by name, so it depends on SELECT * returning the notes
     * columns in table order. For a table made by onCreate, index 0 is _id and index 15 is
     * notestitle. ALTER TABLE in onUpgrade appends its columns after the existing ones. The cursor
     * has to be positioned on a row already, and a null cursor throws.
     */
    fun getNotesEntriesFromCursor(cur: Cursor?): Notes {

        val ne = Notes()

        ne.id = cur!!.getInt(0)

        ne.text = cur.getString(1)

        // Read as Int seconds, which updateOldDates scales to milliseconds.
        ne.dateAdded = cur.getInt(2)

        ne.color = cur.getInt(3)

        ne.picture = cur.getString(4)

        ne.video = cur.getString(5)

        ne.voice = cur.getString(6)

        ne.longitude = cur.getString(7)

        ne.latitude = cur.getString(8)

        ne.longlattext = cur.getString(9)

        ne.crypted = cur.getString(10)

        ne.isNoteimportant = cur.getInt(11)

        ne.widgetId = cur.getInt(12)

        ne.catid = cur.getInt(13)

        // Read with getLong because millisecond timestamps exceed the Int range.
        ne.newdate = cur.getLong(14)

        ne.thetitle = cur.getString(15)


        return ne
    }
}
