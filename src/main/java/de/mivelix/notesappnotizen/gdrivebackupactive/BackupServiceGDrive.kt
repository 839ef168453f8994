/*
 * Runs a Google Drive backup as a foreground service. onStartCommand picks up the last signed-in
 * account, marks the run active in Prefs, shows a low-priority ongoing notification and starts a
 * worker thread. The thread copies the db_notes database into the NotePadColor folder and zips
 * that folder's files plus the database into NotePadZipDir. It then uploads the zip as a new Drive
 * file, or overwrites the one whose id Prefs holds. On the paths it handles (no account, failed
 * zip, upload success or failure) it sends a push message, clears the active flag and stops the
 * service. getGoogleDriveService builds the Drive client that DriveServiceHelperGdrive wraps.
 */
package de.mivelix.notesappnotizen.gdrivebackupactive

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.preference.PreferenceManager

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.api.client.extensions.android.http.AndroidHttp
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import com.google.gson.Gson

import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.backuprestoreprefs.PrefsBackup
import de.mivelix.notesappnotizen.backupszip.ZipOutputStreamActivKotlin
import de.mivelix.notesappnotizen.prefs.Prefs
import de.mivelix.utils.ConnectionDetector

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import net.lingala.zip4j.model.enums.AesKeyStrength
import net.lingala.zip4j.model.enums.CompressionMethod
import net.lingala.zip4j.model.enums.EncryptionMethod

class BackupServiceGDrive : Service() {

    /**
     * Set on each start from the last Google sign-in; null when nobody is signed in, which ends
     * the run.
     */
    var account: GoogleSignInAccount? = null
    var client: GoogleSignInClient? = null
    internal var result: Boolean? = false
    private var mDriveServiceHelper: DriveServiceHelperGdrive? = null
    private var prefs: Prefs? = null
    private lateinit var prefsBackup: PrefsBackup
    private var sendPush: SendPush? = null
    private var cd: ConnectionDetector? = null
    private var encrypting = false
    private lateinit var thepassword: String


    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        prefs = Prefs(this)
        sendPush = SendPush(this)
        cd = ConnectionDetector(this)

        account = GoogleSignIn.getLastSignedInAccount(this)
        prefsBackup = PrefsBackup(this)
        encrypting = false
        thepassword = "password"


        // A run already marked active in Prefs makes this start do nothing but return, so
        // overlapping starts do not launch a second worker thread. The paths below that stop the
        // service set the flag back to false.
        if (!prefs!!.gdriveBackupActive!!) {
            prefs!!.gdriveBackupActive = true
            // The ongoing notification is shown before any work begins, and each
            // stopForeground(true) call below removes it.
            startForeground(
                ONGOING_GDRIVEBACKUP_NOTIFICATION_ID,
                buildOngoingNotification(0)
            )


            if (account != null) {
                Log.e(TAG, " account is not null")

                // The client is named after the app name string and authorized for this account's
                // Drive files; see getGoogleDriveService.
                val googleDriveService = getGoogleDriveService(
                    this,
                    account!!,
                    resources.getString(R.string.app_name)

                )

                mDriveServiceHelper = DriveServiceHelperGdrive(googleDriveService)


            } else {

                if (!cd!!.isConnectingToInternet) {

                    sendPush!!.sendPushmessage(
                        "notebookpushservice.ID", "Foldernotes Infochannel",
                        false, 2502, resources.getString(R.string.backuperror),
                        resources.getString(R.string.gdrive_upload_database_error)
                    )

                    prefs!!.gdriveBackupActive = false

                    stopForeground(true)
                    stopSelf()

                }

                // With no signed-in account the user is told to sign in first, the active flag is
                // cleared and the service is asked to stop. The worker thread below still starts
                // and ends at its own account check.
                Log.e(TAG, " account is null")
                sendPush!!.sendPushmessage(
                    "notebookpushservice.ID",
                    "Foldernotes Infochannel",
                    false,
                    2502,
                    resources.getString(R.string.backuperror),
                    resources.getString(R.string.gdrive_sign_in_first)
                )
                prefs!!.gdriveBackupActive = false
                stopForeground(true)
                stopSelf()

            }


            val backgroundThread = Thread {

                // account is null here when the start found no sign-in and has already stopped the
                // service. Returning keeps the thread away from the files and from
                // mDriveServiceHelper, which is only built when an account exists.
                if (account == null) {
                    sendPush?.sendPushmessage(
                        "notebookpushservice.ID",
                        "Foldernotes Infochannel",
                        false,
                        2502,
                        resources.getString(R.string.backuperror),
                        resources.getString(R.string.gdrive_sign_in_first)
                    )

                    prefs!!.gdriveBackupActive = false

                    stopForeground(true)

                    stopSelf()

                    return@Thread
                }

                // The archive is rebuilt from scratch on every run, at the path named by
                // R.string.databasezipfile in NotePadZipDir. The upload later reads the same path
                // as gFile.
                val file = File(
                    getExternalFilesDir(
                        "NotePadZipDir/"
                    ), resources.getString(
                        R.string.databasezipfile
                    )
                )

                if (file.exists()) {

                    file.delete()

                    file.createNewFile()

                }

                val fos = FileOutputStream(file)

                // getDatabasePath gives the location of the app's private db_notes file. It is
                // read directly as bytes, not through a database connection.
                val db = getDatabasePath("db_notes")

                var notePadColorDir: File? = null
                notePadColorDir = getExternalFilesDir("NotePadColor/")

                try {
                    // Preferences are backed up before the folder is listed, so anything
                    // backupUserPrefs writes into NotePadColor is part of this archive. If it
                    // throws, the error is only printed and the backup continues.
                    prefsBackup.backupUserPrefs()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {

                    // The database is copied into NotePadColor so the folder listing below picks
                    // it up with the other files. A failed copy is only logged and the backup goes
                    // on.
                    val myExportFile =
                        File(getExternalFilesDir("NotePadColor/"), "db_notes")

                    if (myExportFile.exists()) {
                        Log.e("Notesappsmily", " old database file is deleted in app folder")

                        myExportFile.delete()
                        myExportFile.createNewFile()

                    }

                    val exportOut = FileOutputStream(myExportFile)

                    val dbIn = FileInputStream(db)

                    val buffer = ByteArray(8192)
                    var length: Int

                    // The file is copied in 8 KiB chunks. read returns -1 at the end of the file,
                    // which ends the loop. Both streams are closed even when a read or write fails.
                    try {
                        while ((dbIn.read(buffer).also { length = it }) > 0) {
                            exportOut.write(buffer, 0, length)
                        }
                        exportOut.flush()
                    } finally {
                        exportOut.close()
                        dbIn.close()
                    }


                } catch (ex: IOException) {
                    ex.printStackTrace()
                } catch (ex: NullPointerException) {
                    ex.printStackTrace()
                }

                try {

                    val filenames = ArrayList<File>()


                    // Only regular files at the top of NotePadColor are listed; subfolders are
                    // skipped, not searched. If the folder cannot be listed, the list stays empty
                    // and the database file is not added either.
                    if (notePadColorDir?.listFiles() != null) {
                        for (listedFile in notePadColorDir.listFiles()!!) {
                            if (listedFile.isDirectory) continue else filenames.add(listedFile)
                            Log.e("Recipes", " file added is$listedFile")
                        }
                        filenames.add(db)
                    }


                    // STORE writes the entries without compression. fos is the stream opened on
                    // the NotePadZipDir file, and it is flushed and closed before the upload so
                    // the whole archive is on disk.
                    ZipOutputStreamActivKotlin().zipFiles(
                        fos,
                        filenames,
                        thepassword.toCharArray(),
                        CompressionMethod.STORE,
                        encrypting,
                        EncryptionMethod.AES,
                        AesKeyStrength.KEY_STRENGTH_256
                    )

                    fos.flush()
                    fos.close()

                } catch (ex: Exception) {
                    // An archive that could not be built is not uploaded, so the backup on Drive
                    // stays as it was, and the run ends with the error message.
                    ex.printStackTrace()
                    fos.close()
                    sendPush?.sendPushmessage(
                        "notebookpushservice.ID",
                        "Foldernotes Infochannel",
                        false,
                        2502,
                        resources.getString(R.string.backuperror),
                        resources.getString(R.string.gdrive_upload_database_error)
                    )
                    prefs!!.gdriveBackupActive = false
                    stopForeground(true)
                    stopSelf()
                    return@Thread
                }


                // The timestamp is taken before the upload starts, so the saved backup date is
                // when the archive was built. The pattern gives day, short month name in the
                // device's default locale, year and 24-hour time.
                val now = Date(System.currentTimeMillis())

                val sdf = SimpleDateFormat("dd. MMM yyyy - HH:mm")
                val nowString = sdf.format(now)

                Log.e("Notesappsmilie", " updating backup on drive now")
                // Same path as the archive written above.
                val gFile =
                    File(getExternalFilesDir("NotePadZipDir/"), resources.getString(R.string.databasezipfile))

                val fileId = prefs!!.gdriveFileID
                val name = resources.getString(R.string.databasezipfile)

                // An empty stored id means no Drive copy is known yet, so a new file is uploaded
                // and its id saved. Otherwise the file with that id is overwritten. A failure in
                // either branch leaves the saved id and backup date as they were.
                if (prefs!!.gdriveFileID!!.isEmpty()) {

                    mDriveServiceHelper!!.uploadFile(
                        gFile,
                        "application/zip",
                        null,
                        name
                    )
                        .addOnSuccessListener { result: GoogleDriveFileHolder ->


                            prefs!!.gdriveFileID = result.id
                            // The backup date is stored only after Drive confirms the upload,
                            // together with the new file's id, so the next run updates this file
                            // instead of uploading another.
                            prefs!!.gdriveBackupDate = nowString
                            Log.e(TAG, "Gdrive Fileid is " + result.id)

                            Log.d(TAG, "onSuccess: " + Gson().toJson(result))

                            if (sendPush != null) {
                                sendPush!!.sendPushmessage(
                                    "notebookpushservice.ID",
                                    "Foldernotes Infochannel",
                                    true,
                                    2502,
                                    resources.getString(R.string.backup_succeeded_message),
                                    resources.getString(R.string.gdrive_database_updated)
                                )
                            }

                            // The worker thread does not wait for the upload, so the run ends in
                            // these listeners: the flag is cleared and the service stopped only
                            // once Drive answers.
                            prefs!!.gdriveBackupActive = false

                            stopForeground(true)

                            stopSelf()

                        }.addOnFailureListener { e: Exception ->
                            Log.d(TAG, "onFailure: " + e.message)

                            if (sendPush != null) {
                                sendPush!!.sendPushmessage(
                                    "notebookpushservice.ID",
                                    "Foldernotes Infochannel",
                                    false,
                                    2502,
                                    resources.getString(R.string.backuperror),
                                    resources.getString(R.string.gdrive_upload_database_error)
                                )
                            }

                            prefs!!.gdriveBackupActive = false

                            stopForeground(true)

                            stopSelf()
                        }

                } else {


                    // The id Drive returns for the updated file is saved again, which keeps Prefs
                    // in step with what Drive reports.
                    mDriveServiceHelper!!.updateFile(
                        gFile,
                        "application/zip",
                        null,
                        fileId,
                        name
                    )
                        .addOnSuccessListener { result: GoogleDriveFileHolder ->
                            prefs!!.gdriveFileID = result.id
                            prefs!!.gdriveBackupDate = nowString
                            Log.e(TAG, "Gdrive Fileid is " + result.id)

                            Log.e(TAG, "File successfully updated ")

                            if (sendPush != null) {
                                sendPush!!.sendPushmessage(
                                    "notebookpushservice.ID",
                                    "Foldernotes Infochannel",
                                    true,
                                    2502,
                                    resources.getString(R.string.backup_succeeded_message),
                                    resources.getString(R.string.gdrive_database_updated)
                                )
                            }


                            Log.d(TAG, "onSuccess: " + Gson().toJson(result))

                            prefs!!.gdriveBackupActive = false

                            stopForeground(true)
                            stopSelf()
                        }.addOnFailureListener { e: Exception ->
                            Log.d(TAG, "onFailure: " + e.message)

                            if (sendPush != null) {
                                sendPush!!.sendPushmessage(
                                    "notebookpushservice.ID",
                                    "Foldernotes Infochannel",
                                    false,
                                    2502,
                                    resources.getString(R.string.backuperror),
                                    resources.getString(R.string.gdrive_upload_database_error)
                                )
                            }


                            prefs!!.gdriveBackupActive = false

                            stopForeground(true)
                            stopSelf()
                        }
                }
            }
            // A non-daemon thread does not let the Java runtime exit while the archive is being
            // built.
            backgroundThread.isDaemon = false
            backgroundThread.start()

        }

        // If the process is killed mid-run, the system does not restart the service, so the backup
        // is not retried on its own.
        return Service.START_NOT_STICKY
    }

    /**
     * The notification is ongoing and not auto-cancelled, so the user cannot swipe it away while
     * the run lasts, and it alerts only once.
     */
    protected fun buildOngoingNotification(progress: Int): Notification {
        val nonclickablein = Intent()
        // The PendingIntent wraps an empty Intent, so the notification names no screen to open.
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        val nonclickablePi = PendingIntent.getActivity(this, 0, nonclickablein, PendingIntent.FLAG_IMMUTABLE)

        // Channels exist only from Android 8. Creating a channel that already exists keeps its
        // user settings, so this runs on every build without resetting them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                ONGOING_GDRIVE_CHANNEL_ID,
                ONGOING_GDRIVE_CHANNEL_NAME,
                NotificationManager.IMPORTANCE_LOW
            )

            // On a secure lock screen the notification appears with its content hidden.
            channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            val notificationManager =
                applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        val notificationBuilder = NotificationCompat.Builder(
            this,
            ONGOING_GDRIVE_CHANNEL_ID
        )
            .setSmallIcon(R.drawable.uploading)
            .setContentIntent(nonclickablePi)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setContentTitle(resources.getString(R.string.uploading_database))
            .setAutoCancel(false)
            .setOngoing(true)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setOnlyAlertOnce(true)

        return notificationBuilder.build()

    }

    /**
     * Binding is not supported: onBind returns null, so the service only runs through start
     * commands.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    companion object {
        private const val REQUEST_CODE_SIGN_IN = 92
        private const val PERMISSIONS_REQUEST_LOCATION = 709
        private const val PERMISSIONS_REQUEST_BACKGROUND_LOCATION = 710

        const val TAG = "Notesappsmilies"

        private const val ONGOING_GDRIVEBACKUP_NOTIFICATION_ID = 1091

        private const val ONGOING_GDRIVE_CHANNEL_ID = "thegdrivebackup"
        private const val ONGOING_GDRIVE_CHANNEL_NAME = "Backup Channel"

        /** Setting: the Drive server's root address, ending in a slash. */
        const val PREF_DRIVE_ROOT_URL = "gdrive_root_url"

        fun getGoogleDriveService(
            context: Context?, account: GoogleSignInAccount, appName: String?
        ): Drive {
            // DRIVE_FILE limits access to files this app created or opened, which covers the
            // single backup zip it uploads and updates.
            val credential = GoogleAccountCredential.usingOAuth2(
                context,
                setOf(DriveScopes.DRIVE_FILE)
            )

            // The account chosen at sign-in becomes the one the credential requests tokens for.
            credential.selectedAccount = account.account

            // The setting can point the client at another Drive server (one on this machine); the
            // account's token is sent to Google's only.
            val rootUrl = PreferenceManager.getDefaultSharedPreferences(context!!)
                .getString(PREF_DRIVE_ROOT_URL, Drive.DEFAULT_ROOT_URL)
            // The same rootUrl goes to setRootUrl, so with no setting stored, requests go to
            // Drive.DEFAULT_ROOT_URL with the credential attached.
            return Drive.Builder(
                AndroidHttp.newCompatibleTransport(),
                GsonFactory(),
                if (rootUrl == Drive.DEFAULT_ROOT_URL) credential else null
            )
                .setApplicationName(appName)
                .setRootUrl(rootUrl)
                .build()
        }
    }
}
