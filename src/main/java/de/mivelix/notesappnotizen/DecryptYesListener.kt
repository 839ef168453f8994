/*
 * Accepts the decrypted text by clearing the activity's encryption flag and making the note field
 * focusable, touchable and clickable again.
 */
package de.mivelix.notesappnotizen

import android.content.DialogInterface

class DecryptYesListener(private val activity: ActivityNote) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.iscrypted = "0"
        activity.etNote!!.isFocusable = true
        activity.etNote!!.isFocusableInTouchMode = true
        activity.etNote!!.isClickable = true
    }
}
