package de.mivelix.notesappnotizen.imagetools

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.PixelCopy
import android.view.View
import androidx.core.content.FileProvider
import de.mivelix.notesappnotizen.R
import java.io.File
import java.io.FileOutputStream

/** Pictures of views: taken from the screen, shared, put in the gallery. */
object PictureTools {

    private const val AUTHORITY = "de.mivelix.notesappnotizen.fileprovider"

    /**
     * Copies what the view shows on the activity's window into a bitmap (API 26 and up) and hands
     * it to callback on the main thread. Nothing is called back if the copy fails.
     */
    fun getBitmapFromView(view: View, activity: Activity, callback: (Bitmap) -> Unit) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val location = IntArray(2)
        view.getLocationInWindow(location)
        val rect = Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
        PixelCopy.request(activity.window, rect, bitmap, { result ->
            if (result == PixelCopy.SUCCESS) callback(bitmap)
        }, Handler(Looper.getMainLooper()))
    }

    /** Writes the bitmap as a PNG into the app's cache and offers it to other apps through the FileProvider. */
    fun createAndShareBitmap(bitmap: Bitmap, context: Context) {
        val file = File(context.cacheDir, "shared/picture.png")
        file.parentFile!!.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val intent = Intent(Intent.ACTION_SEND)
            .setType("image/png")
            .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, AUTHORITY, file))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)))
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
