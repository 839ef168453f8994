/*
 * Color dropdown listener that only logs the selected position, applies no color, and does nothing
 * when the selection is cleared.
 */
package de.mivelix.notesappnotizen

import android.util.Log
import android.view.View
import android.widget.AdapterView

/**
 * Dropdown List for choosing note color
 */
class OnCreateSpinnerListener : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        Log.e("NotePadColor", " onItemselected clicked in spinner and selected posision is $position")
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
