/*
 * Dialog button handler that only dismisses the dialog it belongs to.
 */
package de.mivelix.notesappnotizen

import android.content.DialogInterface

class ShowPwDecryptDismissListener : DialogInterface.OnClickListener  {

    override fun onClick(dialog: DialogInterface, id: Int) {
        dialog.dismiss()
    }
}
