/*
 * Supplies spinner rows from a string array using the shared spinner_item layout, and recolors
 * drop-down entries only when the home fragment reports that night mode is off. In that case the
 * first entry is drawn gray and every other entry black; in night mode the layout's own colors
 * stay.
 */
package de.mivelix.notesappnotizen.fragments

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import de.mivelix.notesappnotizen.R

internal class DayNightSpinnerAdapter(private val fragment: HomeFragment, activity: FragmentActivity, items: Array<String>) : ArrayAdapter<String>(activity,R.layout.spinner_item, items) {
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent)
        // The cast assumes spinner_item's root view is a TextView; any other root type throws
        // ClassCastException.
        val textView = view as TextView
        // Comparing with false also skips recoloring when dayNightTools is null, so only a
        // confirmed day mode changes colors.
        if (fragment.dayNightTools?.NightModeActive() == false) {
            if (position == 0) {
                textView.setTextColor(Color.GRAY)
            } else {
                textView.setTextColor(Color.BLACK)
            }
        }
        return view
    }

}
