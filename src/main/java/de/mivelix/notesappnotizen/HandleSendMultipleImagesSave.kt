/*
 * Saves one bitmap of a multi-image share to a file, then records its path on the main dispatcher;
 * unlike the single-image path, the slider is not rebuilt here.
 */
package de.mivelix.notesappnotizen

import android.graphics.Bitmap
import de.mivelix.notesappnotizen.imagetools.PictureTools
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HandleSendMultipleImagesSave(private val activity: ActivityNote,
                                   private val bitmap: Bitmap?) {

    suspend fun run() {
        try {
            // Errors from saving or recording are printed and swallowed, so run returns normally
            // even when this image fails.
            val newFile = File(PictureTools.saveImage(bitmap, activity.mContext))
            /**
             * update UI in Main Thread
            */
            withContext(Dispatchers.Main) {
                HandleSendMultipleImagesUiUpdate(activity, newFile).run()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
