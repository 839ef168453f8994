/*
 * Restores the note field to its saved ciphertext and makes it non-focusable when the user
 * declines to keep the decrypted text.
 */
package de.mivelix.notesappnotizen

import android.content.DialogInterface

class DecryptNoListener(private val activity: ActivityNote,
                        private val oldEncryptedText: String) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, id: Int) {
        activity.etNote!!.setText(oldEncryptedText)
        activity.etNote!!.isFocusableInTouchMode = false
        activity.etNote!!.isFocusable = false
    }
}
