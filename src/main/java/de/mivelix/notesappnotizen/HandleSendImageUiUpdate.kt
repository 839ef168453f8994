/*
 * Appends a saved image's path to the activity's picture list and rebuilds the slider, or clears
 * the pending picture if the file is missing.
 */
package de.mivelix.notesappnotizen

import android.util.Log
import java.io.File

class HandleSendImageUiUpdate(
    private val activity: ActivityNote,
    private val newFile: File
) {

    fun run() {
        try {
            Log.e("Image Uri String: ", newFile.toString())
            if (newFile.exists()) {
                // Each path keeps a trailing comma, so two saves give "a.jpg,b.jpg,".
                activity.picturestosavetotal += newFile.toString() + ","
                activity.mDemoSlider!!.removeAllSliders()
                activity.setdemoslider()
            } else activity.picturetosave = ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
