package de.mivelix.notesappnotizen.imagetools

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

object PictureTools {

    /** Writes the bitmap as a JPEG file of its own in the app's picture folder and returns its path. */
    fun saveImage(bitmap: Bitmap?, context: Context): String {
        val dir = context.getExternalFilesDir("NotePadColor/") ?: context.filesDir
        val file = File.createTempFile("nppic_", ".jpg", dir)
        FileOutputStream(file).use { bitmap!!.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.toString()
    }
}
