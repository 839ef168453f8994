package de.mivelix.notesappnotizen.imagetools

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import androidx.core.content.FileProvider
import de.mivelix.notesappnotizen.R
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

    /** Draws the view into a bitmap of its size and hands that to callback on the UI thread. */
    fun getBitmapFromView(view: View, activity: Activity, callback: (Bitmap) -> Unit) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        activity.runOnUiThread { callback(bitmap) }
    }

    /** Writes the bitmap as a PNG into the cache and offers it to the apps that take a picture. */
    fun createAndShareBitmap(bitmap: Bitmap, context: Context) {
        val folder = File(context.cacheDir, "images")
        folder.mkdirs()
        val file = File(folder, "saved-image.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val intent = Intent(Intent.ACTION_SEND)
            .setType("image/png")
            .putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(context, "de.mivelix.notesappnotizen.fileprovider", file))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_picture)))
    }

    /** Adds the bitmap to the gallery as a JPEG (from Android 10 in Pictures/<app name>). */
    fun saveImageBitmapMediastore(bitmap: Bitmap, context: Context) {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "notes_" + System.currentTimeMillis() + ".jpg")
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES + "/" + context.getString(R.string.app_name))
        }
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return
        context.contentResolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }
}
