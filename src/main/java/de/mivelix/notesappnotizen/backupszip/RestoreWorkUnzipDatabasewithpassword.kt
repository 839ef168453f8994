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
import de.mivelix.notesappnotizen.backupszip.BackupWorkZipDatabasewithpassword.Companion.PREFS_BACKUP
import de.mivelix.notesappnotizen.database.DB
import es.dmoral.toasty.Toasty
import net.lingala.zip4j.io.inputstream.ZipInputStream
import java.io.File
import java.io.IOException

/**
 * Reads a zip of BackupWorkZipDatabasewithpassword from the document "bakup_uri" and puts its
 * database in place of the notes database and its settings into the app's settings. Nothing is
 * replaced unless the whole zip reads and holds a database.
 */
class RestoreWorkUnzipDatabasewithpassword(context: Context, params: WorkerParameters) :
    Worker(context, params) {

    override fun doWork(): Result {
        val ctx = applicationContext
        return try {
            val dir = ctx.getExternalFilesDir("NotePadColor")
            val password = if (inputData.getBoolean("encrypting", false)) inputData.getString("thepassword")!!.toCharArray() else null
            val found = HashSet<String>()
            ZipInputStream(ctx.contentResolver.openInputStream(Uri.parse(inputData.getString("bakup_uri")))!!, password).use { zis ->
                var entry = zis.nextEntry
                while (entry != null) {
                    // Only the two known entries are read, each into a file of its own name.
                    if (entry.fileName == DB.DB_NAME || entry.fileName == PREFS_BACKUP) {
                        File(dir, entry.fileName).outputStream().use { zis.copyTo(it) }
                        found.add(entry.fileName)
                    }
                    entry = zis.nextEntry
                }
            }
            if (DB.DB_NAME !in found) throw IOException("no database in the zip")
            DB.init(ctx)!!.closeConnection()
            // Also drops the old journal files; the next DB call opens the restored file.
            ctx.deleteDatabase(DB.DB_NAME)
            File(dir, DB.DB_NAME).copyTo(ctx.getDatabasePath(DB.DB_NAME))
            if (PREFS_BACKUP in found) PrefsBackup(ctx).restoreUserPrefs()
            Result.success()
        } catch (e: Exception) {
            Log.e("Backup", "restore failed", e)
            Handler(Looper.getMainLooper()).post {
                Toasty.error(ctx, ctx.getString(R.string.restoring_db_failed), Toast.LENGTH_LONG).show()
            }
            Result.failure()
        }
    }
}
