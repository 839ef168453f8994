package de.mivelix.notesappnotizen.gdrivebackupactive

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.api.client.http.FileContent
import com.google.api.services.drive.Drive

import java.io.File
import java.util.concurrent.Executors

/**
 * Creates or updates a file on the user's Drive through [drive], one call after the other on a
 * thread of its own. The tasks' listeners run on the main thread; a failed call fails its task.
 */
class DriveServiceHelperGdrive(private val drive: Drive) {

    /** Uploads [localFile] as a new Drive file called [name], in the folder [folderId] if given. */
    fun uploadFile(
        localFile: File, mimeType: String, folderId: String?, name: String
    ): Task<GoogleDriveFileHolder> = Tasks.call(executor) {
        val metadata = com.google.api.services.drive.model.File().setName(name).setMimeType(mimeType)
        if (folderId != null) metadata.parents = listOf(folderId)
        GoogleDriveFileHolder(drive.files().create(metadata, FileContent(mimeType, localFile)).execute().id)
    }

    /** Puts [localFile] in place of the content of the Drive file [fileId], which is called [name] then. */
    fun updateFile(
        localFile: File, mimeType: String, folderId: String?, fileId: String?, name: String
    ): Task<GoogleDriveFileHolder> = Tasks.call(executor) {
        val metadata = com.google.api.services.drive.model.File().setName(name).setMimeType(mimeType)
        GoogleDriveFileHolder(
            drive.files().update(fileId, metadata, FileContent(mimeType, localFile))
                .setAddParents(folderId).execute().id
        )
    }

    companion object {
        private val executor = Executors.newSingleThreadExecutor()
    }
}
