/*
 * Commits a swiped note's removal only when its Snackbar times out: it stores the adapter's
 * temporary note id in the shared deleteId reference and asks the adapter to delete that note from
 * the database. Pressing the Snackbar action only logs, and other dismiss events do nothing.
 */
package de.mivelix.notesappnotizen.fragments

import android.util.Log

import com.google.android.material.snackbar.Snackbar

import kotlin.jvm.internal.Ref

class SwipeCancelCallback(
    private val deleteId: Ref.IntRef,
    private val fragment: HomeFragment,
    private val position: Int
) : Snackbar.Callback() {
    override fun onShown(sb: Snackbar) {

    }

    override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
        if (event == Snackbar.Callback.DISMISS_EVENT_TIMEOUT) {
            Log.e("NotePadColor", " Snackbar no action clicked")
            try {
                // Writing into the shared IntRef lets the code that created this callback read
                // which note id was removed.
                deleteId.element = fragment.mAdapter.gettempnote().id
                // A null picture value throws here; the catch below logs it, and the database
                // delete does not happen.
                if (fragment.mAdapter.gettempnote().picture!!.isEmpty()) {
                    fragment.mAdapter.deleteItemTempnoteinDB(position)
                } else {
                    fragment.mAdapter.deleteItemTempnoteinDB(position)
                }
            } catch (e: Exception) {
                Log.e("NotePadColor", "Content cannot be prepared probably a DB issue.", e)
            }
        }
        if (event == Snackbar.Callback.DISMISS_EVENT_ACTION) {
            Log.e("NotePadColor", " Snackbar action clicked")
        }
    }
}
