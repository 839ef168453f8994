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
class PasswordEncryptListener(private val userInput: EditText?, private val note: ActivityNote) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, id: Int) {
        val mpass = userInput!!.text.toString()
        //begin encrypting the note then
        if (!TextUtils.isEmpty(mpass)) {
            val toencr: String = note.etNote!!.text.toString()
            var backencr: String
            try {
                backencr = OpenSslAes.encrypt(mpass, toencr)
            } catch (ex: Exception) {
                // The note keeps its text, unencrypted, and the error is shown.
                AlertDialogWindow.showMessage(note, R.string.titleError, R.string.errorUnknown, R.drawable.ic_error, ex)
                return
            }
            note.etNote!!.setText(backencr)
            // The encrypted flag is the string "1". The editor is made non-focusable and
            // non-clickable so the ciphertext cannot be edited by touch.
            note.iscrypted = "1"
            note.etNote!!.isFocusable = false
            note.etNote!!.isFocusableInTouchMode = false
            note.etNote!!.isClickable = false
            note.hideKeyboard(userInput)
        } else {
            Log.d(mpass, "string is empty")
            // empty password: show an error dialog that offers a retry
            val msg = note.getString(R.string.password_empty) + " \n \n" + note.getString(R.string.password_try_again)
            val builder = AlertDialog.Builder(note)
            builder.setIcon(R.drawable.logosmall)
            builder.setTitle(R.string.dialog_error)
            builder.setMessage(msg)
            builder.setNegativeButton(R.string.cancel, null)
            // Retry hands the same note to EncryptRetryListener. Cancel only closes the error
            // dialog.
            builder.setPositiveButton(R.string.dlg_button_retry, EncryptRetryListener(note))
            val alert = builder.create()
            alert.show()
        }
    }
}
