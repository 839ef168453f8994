/*
 * Appends a saved file's path and a trailing comma to the activity's picture list without touching
 * the slider; a missing file instead clears the pending picture field.
 */
package de.mivelix.notesappnotizen

import android.util.Log
import java.io.File

class HandleSendMultipleImagesUiUpdate(
    private val activity: ActivityNote,
    private val newFile: File
) {

    fun run() {
        try {
            Log.e("Image Uri String: ", newFile.toString())
            if (newFile.exists()) {
                activity.picturestosavetotal = activity.picturestosavetotal +
                        newFile.toString() + ","
            } else activity.picturetosave = ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
