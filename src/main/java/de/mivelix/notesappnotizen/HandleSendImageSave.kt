/*
 * Saves one shared bitmap to a file in the calling coroutine's context, then runs the single-image
 * UI update on the main dispatcher.
 */
package de.mivelix.notesappnotizen

import android.graphics.Bitmap
import de.mivelix.notesappnotizen.imagetools.PictureTools
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HandleSendImageSave(private val activity: ActivityNote,
                          private val bitmap: Bitmap?) {

    suspend fun run() {
        // Any failure while saving or updating is only printed, so run returns normally and the
        // activity is left unchanged.
        try {
            val newFile = File(PictureTools.saveImage(bitmap, activity.mContext))
            /**
             * update UI in Main Thread
             */
            withContext(Dispatchers.Main) {
                HandleSendImageUiUpdate(activity, newFile).run()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
