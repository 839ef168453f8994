package de.mivelix.notesappnotizen.backupszip

/**
 * Callbacks of BackupRestoreHelperZipwithPassword to the screen that started a backup or restore;
 * the value tells whether the work has succeeded.
 */
interface SyncCheck {
    fun onSynckDone(syncvalue: Boolean?)

    fun onSynckBackupRestoreDone(syncvalue: Boolean?)
}
