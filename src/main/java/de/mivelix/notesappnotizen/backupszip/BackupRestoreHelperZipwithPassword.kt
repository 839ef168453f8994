/*
 * Starts database backup and restore as unique WorkManager jobs and reports their outcome in the
 * UI. Each do…Work call packs the URI, the encryption flag and the password into the worker's
 * input Data. It enqueues the matching worker under a fixed unique name with REPLACE, then
 * observes that request's LiveData. The observer uses mContext as the LifecycleOwner, so the
 * context passed in must be one, such as an activity, or the cast throws. A backup success only
 * shows a toast, while restore reports any finished state to the SyncCheck listener.
 */
package de.mivelix.notesappnotizen.backupszip

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import android.os.PowerManager
import android.util.Log
import android.widget.Toast

import androidx.lifecycle.LifecycleOwner
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager

import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.backuprestoreprefs.PrefsBackup

import es.dmoral.toasty.Toasty

import java.util.UUID
import java.util.concurrent.TimeUnit

class BackupRestoreHelperZipwithPassword internal constructor(
    context: Context,
    listener: SyncCheck
) {

    private lateinit var thepassword: String
    private var encrypting: Boolean = false

    private var prefsBackup: PrefsBackup? = null
    private var mContext: Context = context
    private var syncCheck: SyncCheck = listener

    var mReceivedID: Int = 0
    var mAlarmManager: AlarmManager? = null

    var mPendingIntent: PendingIntent? = null
    var wakeLock: PowerManager.WakeLock? = null
    fun notiperiodic() {
    }

    // Backup
    fun doBackupWork(backupuri: Uri, encrypting: Boolean, thepassword: String) {
        // Data lookups are by key, and a key missing on the reading side yields null or the
        // default. Restore uses the same "bakup_uri" key for its URI.
        val data = Data.Builder()
            .putString("bakup_uri", backupuri.toString())
            .putBoolean("encrypting", encrypting)
            .putString("thepassword", thepassword)
            .build()
        // Every constraint is off, so the work can run right away whatever the idle, charging or
        // network state.
        val constraints = Constraints.Builder()
            .setRequiresDeviceIdle(false)
            .setRequiresCharging(false)
            .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
            .build()
        // If the worker asks for a retry, WorkManager waits 30 s and doubles the wait on each
        // further attempt (30 s, 60 s, 120 s…), up to its maximum.
        val pushWork = OneTimeWorkRequest.Builder(BackupWorkZipDatabasewithpassword::class.java)
            .setInputData(data)
            .setConstraints(constraints)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30000, TimeUnit.MILLISECONDS)
            .build()
        // REPLACE cancels a backup still queued or running under this name before starting this
        // one. Restore uses a different name, so a backup and a restore can run at the same time.
        WorkManager.getInstance(mContext)
            .enqueueUniqueWork(
                "BackupworkerzipPassword",
                ExistingWorkPolicy.REPLACE,
                pushWork
            )
        Log.e("Reminder", "Setting up workmanager ")

        observeBackup(pushWork.id)
    }

    /**
     * Only SUCCEEDED gives feedback, and failure or cancellation stay silent. Observing stops when
     * the lifecycle owner is destroyed, so a backup finishing after that shows no toast.
     */
    fun observeBackup(pushWorkid: UUID) {
        WorkManager.getInstance(mContext)
            .getWorkInfoByIdLiveData(pushWorkid)
            .observe(mContext as LifecycleOwner, androidx.lifecycle.Observer { workInfo ->
                if (workInfo != null) {
                    if (workInfo.state == WorkInfo.State.SUCCEEDED) {
                        Toasty.success(mContext, " Database backup was sucessful", Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }

    /**
     * Cancels whatever is queued under the given unique name, e.g. "BackupworkerzipPassword" or
     * "BackupworkerunzipPassword".
     */
    fun cancel(context: Context, workeruniquetag: String) {
        WorkManager.getInstance(context).cancelUniqueWork(workeruniquetag)
    }


    // RESTORE
    fun doRestoreWork(restoreuri: Uri, encrypting: Boolean, thepassword: String) {
        val data = Data.Builder()
            .putString("bakup_uri", restoreuri.toString())
            .putBoolean("encrypting", encrypting)
            .putString("thepassword", thepassword)
            .build()
        val constraints = Constraints.Builder()
            .setRequiresDeviceIdle(false)
            .setRequiresCharging(false)
            .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
            .build()
        val pushWork = OneTimeWorkRequest.Builder(RestoreWorkUnzipDatabasewithpassword::class.java)
            .setInputData(data)
            .setConstraints(constraints)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30000, TimeUnit.MILLISECONDS)
            .build()

        WorkManager.getInstance(mContext)
            .enqueueUniqueWork(
                "BackupworkerunzipPassword",
                ExistingWorkPolicy.REPLACE,
                pushWork
            )
        Log.e("Reminder", "Setting up workmanager ")

        observeRestore(pushWork.id)
    }

    /**
     * Any finished state calls the listener. SUCCEEDED gives a toast and true, while FAILED and
     * CANCELLED give false. ENQUEUED, RUNNING and BLOCKED are ignored.
     */
    fun observeRestore(pushWorkid: UUID) {
        WorkManager.getInstance(mContext)
            .getWorkInfoByIdLiveData(pushWorkid)
            .observe(mContext as LifecycleOwner, androidx.lifecycle.Observer { workInfo ->

                if (workInfo != null && workInfo.state == WorkInfo.State.SUCCEEDED) {
                    Toasty.success(
                        mContext,
                        mContext.resources.getString(R.string.restoring_db_success),
                        Toast.LENGTH_SHORT
                    ).show()
                    syncCheck.onSynckBackupRestoreDone(true)
                } else if (workInfo != null && workInfo.state.isFinished) {
                    // A restore that was replaced by a newer doRestoreWork call ends as CANCELLED
                    // and lands here with false.
                    syncCheck.onSynckBackupRestoreDone(false)

                }
            })
    }
}
