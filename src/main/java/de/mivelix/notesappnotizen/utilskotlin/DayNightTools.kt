/*
 * Reports whether the context's current configuration is in night mode.
 */
package de.mivelix.notesappnotizen.utilskotlin

import android.content.Context
import android.content.res.Configuration

class DayNightTools(private val _context: Context) {

    /**
     * Masks uiMode down to its night bits; only UI_MODE_NIGHT_YES gives true, so undefined or
     * unknown values count as day.
     */
    fun NightModeActive(): Boolean? {
        val nightModeFlags = _context.resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK
        return when (nightModeFlags) {
            Configuration.UI_MODE_NIGHT_YES -> true
            Configuration.UI_MODE_NIGHT_NO -> false
            Configuration.UI_MODE_NIGHT_UNDEFINED -> false
            else -> false
        }
    }
}
