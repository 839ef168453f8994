package de.mivelix.notesappnotizen

import android.content.DialogInterface
import android.text.TextUtils
import android.util.Log
import android.widget.EditText

import androidx.appcompat.app.AlertDialog

import de.mivelix.crypt.OpenSslAes

/**
 * Dialog button handler that replaces the note text with its encryption under the typed password
 * and then locks the editor.
 */
class PasswordEncryptListener(private val userInput: EditText?, private val activity: ActivityNote) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, id: Int) {
        val password = userInput!!.text.toString()
        //begin encrypting the note then
        if (!TextUtils.isEmpty(password)) {
            val plainText: String = activity.etNote!!.text.toString()
            var encrypted: String
            try {
                encrypted = OpenSslAes.encrypt(password, plainText)
            } catch (ex: Exception) {
                // The note keeps its text, unencrypted, and the error is shown.
                AlertDialogWindow.showMessage(activity, R.string.titleError, R.string.errorUnknown, R.drawable.ic_error, ex)
                return
            }
            activity.etNote!!.setText(encrypted)
            // The encrypted flag is the string "1". The editor is made non-focusable and
            // non-clickable so the ciphertext cannot be edited by touch.
            activity.iscrypted = "1"
            activity.etNote!!.isFocusable = false
            activity.etNote!!.isFocusableInTouchMode = false
            activity.etNote!!.isClickable = false
            activity.hideKeyboard(userInput)
        } else {
            Log.d(password, "string is empty")
            // empty password: show an error dialog that offers a retry
            val msg = activity.getString(R.string.password_empty) + " \n \n" + activity.getString(R.string.password_try_again)
            val builder = AlertDialog.Builder(activity)
            builder.setIcon(R.drawable.logosmall)
            builder.setTitle(R.string.dialog_error)
            builder.setMessage(msg)
            builder.setNegativeButton(R.string.cancel, null)
            // Retry hands the same activity to EncryptRetryListener. Cancel only closes the error
            // dialog.
            builder.setPositiveButton(R.string.dlg_button_retry, EncryptRetryListener(activity))
            val alert = builder.create()
            alert.show()
        }
    }
}
