/*
 * Formats a Date as text with a pattern chosen once, at construction, from the two-letter language
 * code of the default locale: day-first 24-hour for a fixed set of languages, otherwise month-name
 * first with a 12-hour clock and AM/PM marker.
 */
package de.mivelix.notesappnotizen.dateutils

import android.content.Context
import android.util.Log

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class DateUtil(context: Context) {
    private var sdf: SimpleDateFormat? = null

    init {
        val stringlocale = Locale.getDefault().toString()
        // Takes the first two characters of the locale string, so "de_DE" gives "de" and selects
        // the dotted day-first pattern.
        val language = stringlocale.substring(0, 2)
        Log.e("Locale", language)
        when (language) {
            "bg", "cs", "de", "es", "fr", "hr", "hu", "it", "nl", "pl", "pt", "ru" ->
                sdf = SimpleDateFormat("dd.MM.yyyy - HH:mm")
            else -> sdf = SimpleDateFormat("MMM, dd yyyy - hh:mm aa")
        }
    }

    /**
     * A null date yields an empty string instead of a formatted value.
     */
    fun parse(date: Date?): String {
        return if (date == null)
            ""
        else
            sdf!!.format(date)
    }
}
