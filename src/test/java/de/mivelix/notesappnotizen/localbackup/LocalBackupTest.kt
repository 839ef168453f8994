/*
 * Drives the local backup screen through its export and import buttons, with every document picker
 * answered by one fixed content URI whose streams write and read a single file in the cache
 * folder. setUp registers a stub provider for that URI's authority, binds the resolver's streams
 * to the file, and installs a WorkManager whose executors run work synchronously, so enqueued work
 * has finished before the assertions that follow a pick. The tests export, change the database and
 * settings, then import, and check the zip's entries, the restored rows and preference, the result
 * toast, and that broken zips leave the data untouched.
 */
package de.mivelix.notesappnotizen.localbackup

import de.mivelix.notesappnotizen.DbTest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.preference.PreferenceManager
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import de.mivelix.notesappnotizen.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.zip.ZipFile

/** The local backup screen as the drawer opens it, with the document picker's answers faked. */
class LocalBackupTest : DbTest() {
    /**
     * The URI every successful picker answer returns; its last path segment, notes_backup.zip, is
     * the name of the cache file that Docs deletes.
     */
    private val doc = Uri.parse("content://backup.docs/notes_backup.zip")
    /**
     * Backing file for doc: exports write it and imports read it through the stream suppliers
     * registered in setUp.
     */
    private val docFile = File(app.cacheDir, "notes_backup.zip")

    /** The picked document's provider: deleteDocument deletes its file. */
    class Docs : ContentProvider() {
        // Only the "android:deleteDocument" call has an effect: it deletes the cache file named by
        // the last segment of the URI passed in extras under "uri". Every call returns null.
        override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
            if (method == "android:deleteDocument") File(context!!.cacheDir, extras!!.getParcelable<Uri>("uri")!!.lastPathSegment!!).delete()
            return null
        }
        override fun onCreate() = true
        // The remaining provider operations return null or 0, since the tests reach this provider
        // only through its type and the delete call.
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun getType(uri: Uri) = "application/zip"
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Before
    fun setUp() {
        // The authority matches doc, so resolver calls on doc reach Docs.
        Robolectric.setupContentProvider(Docs::class.java, "backup.docs")
        shadowOf(app.contentResolver).registerOutputStreamSupplier(doc) { docFile.outputStream() }
        shadowOf(app.contentResolver).registerInputStreamSupplier(doc) { docFile.inputStream() }
        // The work runs at once on the calling thread, on an in-memory work database.
        val config = Configuration.Builder().setExecutor { it.run() }.build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor { it.run() }, true))
    }

    /**
     * Note texts in the order the database returns them; tests compare these lists before and
     * after an import.
     */
    private fun texts() = db.getAllNotesEntries().map { it.text }

    /**
     * Only the text varies between notes; every other argument is the same on each call.
     */
    private fun addNote(text: String) = db.addNote(text, 1, "", "", "", "", "", "", "0", 0, "t", 1)

    /**
     * Built lazily on first use, so it is created after setUp has registered the provider and
     * WorkManager; JUnit makes a new test instance per test, so each test gets a fresh activity.
     */
    private val activity by lazy { Robolectric.buildActivity(LocalBackupActivity::class.java).setup().get() }

    /** Taps a button of the screen and answers the picker it opens. */
    private fun pick(button: Int, result: Int) {
        // The click must start an activity for result; otherwise nextStartedActivityForResult is
        // null and the next line throws.
        activity.findViewById<View>(button).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        // An OK result carries an intent with doc as its data; a cancelled one carries no intent
        // at all.
        shadowOf(activity).receiveResult(request.intent, result, if (result == Activity.RESULT_OK) Intent().setData(doc) else null)
        // Runs whatever the result handler posted to the main looper, such as the toast shown
        // after an import.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun exportWritesTheDatabaseAndImportBringsItBack() {
        val settings = PreferenceManager.getDefaultSharedPreferences(app)
        settings.edit().putString("currency_sign", "£").commit()
        addNote("Old note")
        pick(R.id.button_export, Activity.RESULT_OK)
        // The export must hold exactly two entries, and the database entry must begin with the
        // 15-byte SQLite file header.
        ZipFile(docFile).use { zip ->
            assertEquals(setOf("db_notes", "preferenceBackup.xml"), zip.entries().toList().map { it.name }.toSet())
            assertEquals("SQLite format 3", String(zip.getInputStream(zip.getEntry("db_notes")).readNBytes(15)))
        }

        // Changes made after the export, the note deleted, a new note added and the currency
        // changed, so the import must undo all three.
        db.deleteNote(db.getAllNotesEntries().first { it.text == "Old note" }.id.toLong())
        addNote("New note")
        settings.edit().putString("currency_sign", "$").commit()
        pick(R.id.button_import, Activity.RESULT_OK)
        assertTrue("Old note" in texts() && "New note" !in texts())
        assertEquals("£", settings.getString("currency_sign", null))
        assertEquals(app.getString(R.string.restoring_db_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun brokenZipFailsWithAMessageAndLeavesTheDatabase() {
        pick(R.id.button_export, Activity.RESULT_OK)
        val whole = docFile.readBytes()
        addNote("Kept note")
        val before = texts()
        // Two broken inputs: the first half of a valid backup, which truncates the zip, and plain
        // bytes with no zip structure.
        for (broken in listOf(whole.copyOf(whole.size / 2), "no zip".toByteArray())) {
            docFile.writeBytes(broken)
            // Cleared so the toast checked below comes from this import, not from the previous
            // loop pass.
            ShadowToast.reset()
            pick(R.id.button_import, Activity.RESULT_OK)
            assertEquals(app.getString(R.string.restoring_db_failed), ShadowToast.getTextOfLatestToast())
            assertEquals(before, texts())
        }
    }

    @Test
    fun cancellingThePickerDeletesNoBackup() {
        pick(R.id.button_export, Activity.RESULT_OK)
        // A second export whose picker is cancelled; the file written by the first export must
        // still exist.
        pick(R.id.button_export, Activity.RESULT_CANCELED)
        assertTrue(docFile.exists())
    }
}
