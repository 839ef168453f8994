/*
 * Handles the confirm button of the decryption password prompt by decrypting the note field's
 * current text with the entered password. On success it shows the plaintext in a confirmation
 * dialog, whose yes button keeps it editable through DecryptYesListener and whose no button
 * restores the ciphertext through DecryptNoListener. On failure it shows an error dialog whose
 * retry button reopens the prompt through ShowPwDecryptRetryListener.
 */
package de.mivelix.notesappnotizen

import android.content.DialogInterface
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import de.mivelix.crypt.OpenSslAes

class ShowPwDecryptDialogListener(private val userInput: EditText,
                                  private val activity: ActivityNote
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, id: Int) {

        val pw: String = userInput.text.toString()
        // Read before the setText below, so this holds the ciphertext that the no button restores.
        val encrypted = activity.etNote!!.text.toString()
        // An empty password, or a wrong one (decryption throws), decrypts nothing and shows an
        // error dialog. Its retry button reopens the prompt, and the note keeps its ciphertext.
        val decrypted = if (TextUtils.isEmpty(pw)) null else try {
            OpenSslAes.decrypt(pw, encrypted)
        } catch (e: Exception) {
            null
        }
        if (decrypted != null) {
            // The field already shows plaintext while the dialog is open, and the dialog cannot be
            // cancelled, so one of its two buttons decides the outcome.
            activity.etNote!!.setText(decrypted)
            activity.hideKeyboard(userInput)

            val layoutInflater = LayoutInflater.from(activity)
            // Inflated with a null parent because the dialog, not the activity layout, owns this
            // view.
            val promptView: View =
                layoutInflater.inflate(R.layout.password_dialog_decrypt, null)

            // Alert for encrypted content
            val alertDialogBuilder = AlertDialog.Builder(activity)
            alertDialogBuilder.setView(promptView)
            val content =
                activity.getString(R.string.decrypt_content_readable)
            val title = promptView.findViewById<TextView>(R.id.titelpwdialog)
            val message = promptView.findViewById<TextView>(R.id.messagetext)
            val decryptedText = promptView.findViewById<TextView>(R.id.showdecryptedtext)
            title.text = activity.getString(R.string.content_decrypted)
            message.text = content
            decryptedText.text = decrypted
            // set dialog message
            alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(
                    R.string.dialog_action_yes,
                    DecryptYesListener(activity))
                .setNegativeButton(
                    R.string.dialog_action_no,
                    DecryptNoListener(
                        activity,
                        encrypted))

            // create alert dialog
            val decryptContentWarningAlert = alertDialogBuilder.create()

            // show it
            decryptContentWarningAlert.show()
        } else {
            Log.d(pw, "Password field is empty or wrong")
            // Picks the empty or wrong message, then appends the try-again line after a blank
            // line.
            val wrongpassword =
                activity.getString(if (TextUtils.isEmpty(pw)) R.string.password_empty else R.string.password_wrong) + " \n \n" + activity.getString(
                    R.string.password_try_again)
            val alertDialogBuilderError = AlertDialog.Builder(activity)
            alertDialogBuilderError.setTitle(activity.getString(R.string.dialog_error))
            alertDialogBuilderError.setMessage(wrongpassword)
            // Cancel has no listener, so it only closes the dialog and the note keeps its
            // ciphertext.
            alertDialogBuilderError.setNegativeButton(
                activity.resources.getString(R.string.cancel), null)
            alertDialogBuilderError.setPositiveButton(activity.getString(R.string.dlg_button_retry),
                ShowPwDecryptRetryListener(activity)
            )
            val wrongentryErrorDialog = alertDialogBuilderError.create()
            wrongentryErrorDialog.show()
        }
    }
}
