package de.mivelix.notesappnotizen

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/** Message and confirmation dialogs built from resource ids. */
object AlertDialogWindow {

    /**
     * Shows the title and message (none for id 0) with an OK button; an exception's message is
     * added below the text. Without a context nothing is shown.
     */
    fun showMessage(context: Context?, @StringRes title: Int, @StringRes message: Int, @DrawableRes icon: Int, e: Exception?) {
        val ctx = context ?: return
        val text = listOfNotNull(if (message != 0) ctx.getString(message) else null, e?.message).joinToString("\n")
        AlertDialog.Builder(ctx).setTitle(title).setMessage(text).setIcon(icon)
            .setPositiveButton(android.R.string.ok, null).show()
    }

    /** Asks to confirm: the positive button runs positiveListener, the negative one negativeListener (or just closes). */
    fun showConfirmMessage(
        context: Context?, @StringRes title: Int, @StringRes message: Int, @DrawableRes icon: Int,
        @StringRes negative: Int, @StringRes positive: Int,
        positiveListener: DialogInterface.OnClickListener?, negativeListener: DialogInterface.OnClickListener?
    ) {
        val ctx = context ?: return
        AlertDialog.Builder(ctx).setTitle(title).setMessage(message).setIcon(icon)
            .setPositiveButton(positive, positiveListener).setNegativeButton(negative, negativeListener).show()
    }
}
