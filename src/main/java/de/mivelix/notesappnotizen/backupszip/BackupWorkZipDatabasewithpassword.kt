package de.mivelix.notesappnotizen.backupszip

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.work.Worker
import androidx.work.WorkerParameters
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.backuprestoreprefs.PrefsBackup
import de.mivelix.notesappnotizen.database.DB
import es.dmoral.toasty.Toasty
import net.lingala.zip4j.model.enums.AesKeyStrength
import net.lingala.zip4j.model.enums.CompressionMethod
import net.lingala.zip4j.model.enums.EncryptionMethod
import java.io.File

/**
 * Writes the notes database and the settings (as preferenceBackup.xml, the name the Drive backup
 * uses too) into a zip on the document "bakup_uri", encrypted with "thepassword" when "encrypting"
 * is set.
 */
class BackupWorkZipDatabasewithpassword(context: Context, params: WorkerParameters) :
    Worker(context, params) {

    override fun doWork(): Result {
        val ctx = applicationContext
        return try {
            // Closing the connection leaves every change in the database file itself.
            DB.init(ctx)!!.closeConnection()
            val files = arrayListOf(ctx.getDatabasePath(DB.DB_NAME))
            // PrefsBackup leaves an empty file when the app has no settings file yet.
            PrefsBackup(ctx).backupUserPrefs()
            val prefs = File(ctx.getExternalFilesDir("NotePadColor"), PREFS_BACKUP)
            if (prefs.length() > 0) files.add(prefs)
            ZipOutputStreamActivKotlin().zipFiles(
                ctx.contentResolver.openOutputStream(Uri.parse(inputData.getString("bakup_uri")), "wt")!!,
                files,
                inputData.getString("thepassword")!!.toCharArray(),
                CompressionMethod.DEFLATE,
                inputData.getBoolean("encrypting", false),
                EncryptionMethod.AES,
                AesKeyStrength.KEY_STRENGTH_256
            )
            Result.success()
        } catch (e: Exception) {
            Log.e("Backup", "backup failed", e)
            Handler(Looper.getMainLooper()).post {
                Toasty.error(ctx, ctx.getString(R.string.backup_db_failed), Toast.LENGTH_LONG).show()
            }
            Result.failure()
        }
    }

    companion object {
        const val PREFS_BACKUP = "preferenceBackup.xml"
    }
}
