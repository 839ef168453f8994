package de.mivelix.notesappnotizen.progressbar

import android.app.Activity
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog

/**
 * One progress dialog at a time: a message and a bar from 0 to 100, or a bar that only runs when
 * indeterminate. It cannot be cancelled; hideDialog closes it.
 */
object SwapdroidProgressBar {
    private var dialog: AlertDialog? = null
    private var bar: ProgressBar? = null

    fun showDialog(activity: Activity, message: String?, indeterminate: Boolean, icon: Int) {
        hideDialog()
        val progressBar = ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal)
        progressBar.isIndeterminate = indeterminate
        progressBar.max = 100
        progressBar.setPadding(48, 0, 48, 0)
        bar = progressBar
        dialog = AlertDialog.Builder(activity).setIcon(icon).setMessage(message).setView(progressBar)
            .setCancelable(false).show()
    }

    fun updateMessageAndProgress(message: String?, progress: Int) {
        dialog?.setMessage(message)
        bar?.progress = progress
    }

    fun hideDialog() {
        dialog?.dismiss()
        dialog = null
        bar = null
    }
}
