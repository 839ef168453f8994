package de.mivelix.notesappnotizen.gdrivebackupactive

import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import androidx.preference.Preference
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.Task
import com.google.api.client.extensions.android.http.AndroidHttp
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import com.googleapis.drive.DriveServer
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.backupszip.ZipOutputStreamActivKotlin
import de.mivelix.notesappnotizen.prefs.Prefs
import de.mivelix.notesappnotizen.resetAppStatics
import net.lingala.zip4j.model.enums.AesKeyStrength
import net.lingala.zip4j.model.enums.CompressionMethod
import net.lingala.zip4j.model.enums.EncryptionMethod
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The Drive backup screen as the drawer opens it, and the Drive helper against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class GdriveBackupTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun reset() = resetAppStatics()

    @Test
    fun screenSignsInWithThePickedAccountAndStartsTheBackup() {
        val prefs = Prefs(app)
        prefs.gdriveFileID = "f1"
        prefs.gdriveBackupDate = "01. Mar 2024 - 10:00"
        prefs.gdriveBackupActive = true // left so by a run that died with the process
        val activity = Robolectric.buildActivity(ActivityGdrive::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.backup_settings_fragment) as BackupSettingsFragment
        val account = fragment.findPreference<Preference>("gdrive_account")!!
        val backup = fragment.findPreference<Preference>("gdrive_backup_now")!!
        assertEquals(app.getString(R.string.gdrive_last_backup, "01. Mar 2024 - 10:00"), backup.summary)

        account.performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent()
            .putExtra(AccountManager.KEY_ACCOUNT_NAME, "ann@example.com")
            .putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google"))
        val signedIn = GoogleSignIn.getLastSignedInAccount(app)!!
        assertEquals("ann@example.com", signedIn.account!!.name)
        assertTrue(GoogleSignIn.hasPermissions(signedIn, Scope(DriveScopes.DRIVE_FILE)))
        assertEquals(app.getString(R.string.gdrive_signed_in_as, "ann@example.com"), account.summary)

        backup.performClick()
        assertFalse(prefs.gdriveBackupActive)
        assertEquals("$packageName.BackupServiceGDrive", shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun helperUploadsThenUpdatesTheSameFile() {
        val server = DriveServer()
        try {
            val drive = Drive.Builder(AndroidHttp.newCompatibleTransport(), GsonFactory(), null)
                .setRootUrl("http://127.0.0.1:${server.port}/").build()
            val helper = DriveServiceHelperGdrive(drive)
            val note = File(app.cacheDir, "note.txt")
            val zip = File(app.cacheDir, "notes_backup.zip")
            fun zipNote(text: String) {
                note.writeText(text)
                ZipOutputStreamActivKotlin().zipOutputStreamExample(zip.outputStream(), listOf(note), "password".toCharArray(),
                    CompressionMethod.STORE, false, EncryptionMethod.AES, AesKeyStrength.KEY_STRENGTH_256)
            }

            zipNote("first")
            val created = await(helper.uploadFile(zip, "application/zip", null, "notes_backup.zip"))
            assertArrayEquals(zip.readBytes(), server.getContent(created.id))
            zipNote("second, longer")
            val updated = await(helper.updateFile(zip, "application/zip", null, created.id, "notes_backup.zip"))
            assertEquals(created.id, updated.id)
            assertArrayEquals(zip.readBytes(), server.getContent(created.id))
        } finally {
            server.stop()
        }
    }

    private fun <T> await(task: Task<T>): T {
        val end = System.currentTimeMillis() + 10_000
        while (!task.isComplete) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
        return task.result
    }

    private val packageName = BackupSettingsFragment::class.java.`package`!!.name
}
