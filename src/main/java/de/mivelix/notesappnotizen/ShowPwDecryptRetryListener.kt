/*
 * Closes the error dialog and reopens the activity's decryption password prompt for another
 * attempt.
 */
package de.mivelix.notesappnotizen

import android.content.DialogInterface

class ShowPwDecryptRetryListener(private val activity: ActivityNote) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, id: Int) {
        dialog.dismiss()
        activity.showPWDecriptDialog()
    }
}
