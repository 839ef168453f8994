/*
 * Closes the dialog when its cancel button is pressed, and does nothing else.
 */
package de.mivelix.notesappnotizen

import android.content.DialogInterface

class PasswordEncryptCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, id: Int) {
        dialog.dismiss()
    }
}
