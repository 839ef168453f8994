package de.mivelix.notesappnotizen.gdrivebackupactive

import android.accounts.AccountManager
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.preference.PreferenceManager
import androidx.preference.Preference
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.Task
import com.google.api.client.extensions.android.http.AndroidHttp
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import com.googleapis.drive.DriveServer
import de.mivelix.notesappnotizen.DbTest
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.backupszip.ZipOutputStreamActivKotlin
import de.mivelix.notesappnotizen.prefs.Prefs
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.enums.AesKeyStrength
import net.lingala.zip4j.model.enums.CompressionMethod
import net.lingala.zip4j.model.enums.EncryptionMethod
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The Drive backup screen as the drawer opens it, the Drive helper and the backup service against the stand-in server. */
class GdriveBackupTest : DbTest() {
    @Test
    fun screenSignsInWithThePickedAccountAndStartsTheBackup() {
        val prefs = Prefs(app)
        prefs.gdriveFileID = "f1"
        prefs.gdriveBackupDate = "01. Mar 2024 - 10:00"
        // The backup summary shows the stored date, and a flag left set is cleared by the next
        // backup tap.
        prefs.gdriveBackupActive = true // left so by a run that died with the process
        val activity = Robolectric.buildActivity(ActivityGdrive::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.backup_settings_fragment) as BackupSettingsFragment
        val account = fragment.findPreference<Preference>("gdrive_account")!!
        val backup = fragment.findPreference<Preference>("gdrive_backup_now")!!
        assertEquals(app.getString(R.string.gdrive_last_backup, "01. Mar 2024 - 10:00"), backup.summary)

        account.performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        // Answers the account picker with RESULT_OK and the account name and type, as
        // AccountManager's chooser returns them.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent()
            .putExtra(AccountManager.KEY_ACCOUNT_NAME, "ann@example.com")
            .putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google"))
        val signedIn = GoogleSignIn.getLastSignedInAccount(app)!!
        assertEquals("ann@example.com", signedIn.account!!.name)
        // The sign-in must carry the Drive file scope, which the uploads need.
        assertTrue(GoogleSignIn.hasPermissions(signedIn, Scope(DriveScopes.DRIVE_FILE)))
        assertEquals(app.getString(R.string.gdrive_signed_in_as, "ann@example.com"), account.summary)

        backup.performClick()
        assertFalse(prefs.gdriveBackupActive)
        // The service is expected by class name in the settings fragment's package.
        assertEquals("$packageName.BackupServiceGDrive", shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun helperUploadsThenUpdatesTheSameFile() {
        val server = DriveServer()
        try {
            // No request initializer, with the root URL aimed at the local server.
            val drive = Drive.Builder(AndroidHttp.newCompatibleTransport(), GsonFactory(), null)
                .setRootUrl("http://127.0.0.1:${server.port}/").build()
            val helper = DriveServiceHelperGdrive(drive)
            val note = File(app.cacheDir, "note.txt")
            val zip = File(app.cacheDir, "notes_backup.zip")
            fun zipNote(text: String) {
                note.writeText(text)
                // The zip is stored uncompressed and encrypted with AES-256 under a fixed
                // password.
                ZipOutputStreamActivKotlin().zipFiles(zip.outputStream(), listOf(note), "password".toCharArray(),
                    CompressionMethod.STORE, false, EncryptionMethod.AES, AesKeyStrength.KEY_STRENGTH_256)
            }

            zipNote("first")
            val created = await(helper.uploadFile(zip, "application/zip", null, "notes_backup.zip"))
            assertArrayEquals(zip.readBytes(), server.getContent(created.id))
            zipNote("second, longer")
            // Updating with the created id must keep the id and replace the content.
            val updated = await(helper.updateFile(zip, "application/zip", null, created.id, "notes_backup.zip"))
            assertEquals(created.id, updated.id)
            assertArrayEquals(zip.readBytes(), server.getContent(created.id))
        } finally {
            server.stop()
        }
    }

    @Test
    fun serviceZipsTheNotesUploadsThemThenUpdatesTheSameFile() {
        val server = DriveServer()
        try {
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(BackupServiceGDrive.PREF_DRIVE_ROOT_URL, "http://127.0.0.1:${server.port}/").commit()
            val activity = Robolectric.buildActivity(ActivityGdrive::class.java).setup().get()
            val fragment = activity.supportFragmentManager.findFragmentById(R.id.backup_settings_fragment) as BackupSettingsFragment
            fragment.findPreference<Preference>("gdrive_account")!!.performClick()
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "ann@example.com").putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google"))
            val prefs = Prefs(app)
            val manager = app.getSystemService(NotificationManager::class.java)
            // A tap on "back up now" and the service run it starts; returns the notes in the uploaded zip.
            fun backUp(): List<String> {
                // Clears old notifications, so the success notification read below belongs to this
                // run.
                manager.cancelAll()
                fragment.findPreference<Preference>("gdrive_backup_now")!!.performClick()
                val service = Robolectric.buildService(BackupServiceGDrive::class.java, shadowOf(app).nextStartedService)
                    .create().startCommand(0, 1).get()
                val end = System.currentTimeMillis() + 10_000
                // The main looper is idled while polling, so anything the service posts there runs
                // and it can stop itself.
                while (!shadowOf(service).isStoppedBySelf) {
                    check(System.currentTimeMillis() < end) { "timed out" }
                    shadowOf(Looper.getMainLooper()).idle()
                    Thread.sleep(10)
                }
                assertEquals(app.getString(R.string.backup_succeeded_message),
                    shadowOf(manager).getNotification(2502).extras.getString(Notification.EXTRA_TITLE))
                assertFalse(prefs.gdriveBackupActive)
                // The uploaded zip is fetched by the stored file id, and its db_notes copy of the
                // database is read to list the note texts.
                val zip = File(app.cacheDir, "drive.zip").apply { writeBytes(server.getContent(prefs.gdriveFileID)) }
                ZipFile(zip).extractFile("db_notes", app.cacheDir.path)
                SQLiteDatabase.openDatabase(File(app.cacheDir, "db_notes").path, null, SQLiteDatabase.OPEN_READONLY).use { copy ->
                    copy.rawQuery("SELECT text FROM notes", null).use { c -> return generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
                }
            }

            db.addNote("milk and bread", 2, "", "", "", "", "", "", "0", 0, "Shopping", 1)
            assertTrue("milk and bread" in backUp())
            val id = prefs.gdriveFileID
            db.addNote("call the dentist", 2, "", "", "", "", "", "", "0", 0, "Todo", 1)
            assertTrue("call the dentist" in backUp())
            // The second backup updates the same Drive file rather than creating one.
            assertEquals(id, prefs.gdriveFileID)
        } finally {
            server.stop()
        }
    }

    /**
     * Polls every 10 ms for up to ten seconds; task.result throws if the task failed.
     */
    private fun <T> await(task: Task<T>): T {
        val end = System.currentTimeMillis() + 10_000
        while (!task.isComplete) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
        return task.result
    }

    /**
     * Package of BackupSettingsFragment, used to build the backup service's full class name.
     */
    private val packageName = BackupSettingsFragment::class.java.`package`!!.name
}
