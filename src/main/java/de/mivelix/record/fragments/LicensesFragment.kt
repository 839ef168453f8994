package de.mivelix.record.fragments

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import de.mivelix.notesappnotizen.R

/** A dialog with the licences of the outside code that the voice recorder uses. */
class LicensesFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireActivity())
            .setTitle(R.string.dialog_title_licenses)
            .setMessage(R.string.licenses_text)
            .setPositiveButton(R.string.dialog_action_ok, null)
            .create()
    }
}
