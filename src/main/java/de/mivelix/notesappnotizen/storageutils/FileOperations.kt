/*
 * Copies a document picked through a content Uri into a fixed zip file in the app's external files
 * directory, and deletes a directory tree recursively; neither helper keeps any state.
 */
package de.mivelix.notesappnotizen.storageutils

import android.content.Context
import android.net.Uri
import android.util.Log

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

object FileOperations {

    /**
     * Any existing mybackup.zip is overwritten. I/O errors and a null descriptor (thrown by !!)
     * are only logged, so the caller gets no sign of success.
     */
    fun copyFilefromUri(backupuri: Uri, context: Context) {

        try {
            val pfd = context.contentResolver.openFileDescriptor(backupuri, "r")
            val fd = pfd!!.fileDescriptor
            val inStream =
                FileInputStream(fd) // the inbound data stream

            val outFile =
                File(context.getExternalFilesDir(null), "mybackup.zip")
            val out =
                FileOutputStream(outFile)

            val buf = ByteArray(2048)
            var len: Int
            while (inStream.read(buf).also { len = it } >= 0) {
                out.write(buf, 0, len)
            }
            inStream.close()
            out.close()
            pfd.close()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    /**
     * Children are deleted depth-first, then the path itself, and only that last delete decides
     * the result. A plain file makes listFiles null, so it returns false without deleting
     * anything.
     */
    fun deleteDirectory(path: File): Boolean {
        if (path.exists()) {
            val files = path.listFiles() ?: return false
            for (file in files) {
                if (file.isDirectory) {
                    deleteDirectory(file)
                } else {
                    val deleted = file.delete()
                    if (deleted) {
                        Log.i("Deleted ", "successfully")
                    }
                }
            }
        }
        return path.delete()
    }

}
