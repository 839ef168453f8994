/*
 * Dialog button handler that reopens the activity's encryption password prompt when clicked.
 */
package de.mivelix.notesappnotizen

import android.content.DialogInterface

class EncryptRetryListener(private val activity: ActivityNote) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, id: Int) {
        activity.showPWDialogEncrypt()
    }
}
