package de.mivelix.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import de.mivelix.notesappnotizen.application.Application
import de.mivelix.notesappnotizen.configs.Constantsnotes
import es.dmoral.toasty.Toasty
import java.io.File

object Utils {

    /** A font from the app's assets, e.g. "Roboto_Regular.ttf". */
    @JvmStatic
    fun getTypeface(context: Context?, fontName: String): Typeface =
        Typeface.createFromAsset(context!!.assets, fontName)

    /** Sets the app font on the title of every toolbar in the activity's window. */
    @JvmStatic
    fun applyFontForToolbarTitle(activity: Activity) {
        val font = getTypeface(activity, "Roboto_Regular.ttf")
        fun apply(view: View, inToolbar: Boolean) {
            if (inToolbar && view is TextView) view.typeface = font
            if (view is ViewGroup) for (i in 0 until view.childCount) apply(view.getChildAt(i), inToolbar || view is Toolbar)
        }
        apply(activity.window.decorView, false)
    }

    /** The note text size in sp, as stored in Application.fontSize. */
    @JvmStatic
    fun getFontSize(context: Context): Int = Application.fontSize.toInt()

    @JvmStatic
    fun setFontSize(context: Context, size: Int) {
        Application.fontSize = size.toFloat()
    }

    /** The folder printed notes are written to (Constantsnotes.DIRECTORY_PRINT), created if missing. */
    @JvmStatic
    fun getPrintDir(): File {
        val dir = File(Constantsnotes.DIRECTORY_PRINT)
        dir.mkdirs()
        return dir
    }

    /** Offers the text to the apps that take shared plain text. */
    @JvmStatic
    fun shareTextTo(context: Context, text: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(intent, null))
    }
}

/** A short Toasty message. */
fun showToasty(context: Context, message: String) {
    Toasty.info(context, message, Toasty.LENGTH_SHORT).show()
}
