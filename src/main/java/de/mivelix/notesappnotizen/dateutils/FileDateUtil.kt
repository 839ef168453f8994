/*
 * Turns epoch-millisecond timestamps into display strings and parses some back into timestamps,
 * each function building a fresh SimpleDateFormat in the default locale and time zone. Two
 * functions read the pattern from Prefs.dateFormat, one using it directly and one passing it as a
 * skeleton to Android's best-pattern lookup for a given locale. The rest use fixed patterns for
 * full stamps, export names, weekday, day of month, month name and year. getExportDate and
 * StringDateToTime share the "dd-MM-yyyy" pattern, so export strings can be parsed back to the
 * local midnight of that day.
 */
package de.mivelix.notesappnotizen.dateutils

import android.content.Context
import android.os.Build
import android.text.format.DateFormat

import de.mivelix.notesappnotizen.prefs.Prefs

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object FileDateUtil {

    //This is full date format which is used in application
    fun getModifiedDate(modified:Long,context: Context):String
    {
        val prefs = Prefs(context)
        // The stored preference string is used as a SimpleDateFormat pattern as is, so an invalid
        // pattern makes the constructor throw.
        val sdf = SimpleDateFormat(prefs.dateFormat)
        val netDate = Date()
        netDate.time = modified
        return sdf.format(netDate)
    }

    fun DateString(modified:Long,context: Context):String
    {
        // Fixed pattern: the context is not used, and the weekday and month abbreviations follow
        // the default locale.
        val sdf = SimpleDateFormat("EE, dd.MMM yyyy HH:mm")
        val netDate = Date()
        netDate.time = modified
        return sdf.format(netDate)
    }

    fun getExportDate(modified:Long,context: Context):String
    {
        // Both branches build the same day-month-year pattern with hyphens, so the SDK level has
        // no effect on the output.
        val sdf = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            SimpleDateFormat("dd-MM-yyyy")
        } else {
            SimpleDateFormat("dd-MM-yyyy")
        }
        val netDate = Date()
        netDate.time = modified
        return sdf.format(netDate)
    }

    fun getDateWeekDay(modified:Long,context: Context):String
    {
        val sdf = SimpleDateFormat("EE")
        val netDate = Date()
        netDate.time = modified
        return sdf.format(netDate)
    }

    fun getDayofMonth(modified:Long,context: Context):String
    {
        val sdf = SimpleDateFormat("dd")
        val netDate = Date()
        netDate.time = modified
        return sdf.format(netDate)
    }

    fun getMonthYear(modified:Long,context: Context):String
    {
        // "MMMM" gives only the full month name; no year is included despite the function name.
        val sdf = SimpleDateFormat("MMMM")
        val netDate = Date()
        netDate.time = modified
        return sdf.format(netDate)
    }

    fun getYear(modified:Long,context: Context):String
    {
        val sdf = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            SimpleDateFormat("yyyy")
        } else {
            SimpleDateFormat("yyyy")
        }
        val netDate = Date()
        netDate.time = modified
        return sdf.format(netDate)
    }

    /**
     * Unlike the overload above, this one adapts the stored format to the given locale before
     * formatting.
     */
    fun getModifiedDate(locale: Locale, modified: Long, context: Context): String {
        val formatter = SimpleDateFormat(getDateFormat(locale, context))
        return formatter.format(Date(modified))
    }

    fun getDateFormat(locale: Locale, context: Context): String {
        val prefs = Prefs(context)
        // getBestDateTimePattern treats the preference value as a skeleton and returns a pattern
        // with the field order and separators suited to the locale.
        return DateFormat.getBestDateTimePattern(locale, prefs.dateFormat)
    }

    @Throws(java.text.ParseException::class)
    fun getDateWithoutTime(datelong: Long): Long {
        val date = Date(datelong)
        // Formatting to year-month-day and parsing that back drops hours, minutes and seconds, so
        // the result is the local midnight that starts the same day.
        var sdf = SimpleDateFormat("yyyy-MM-dd")
        var datum = sdf.format(date)
        val parsedDate = sdf.parse(datum)
        return parsedDate.time
    }

    @Throws(java.text.ParseException::class)
    fun StringDateToTime(thedate: String): Long {
        // Input must match day-month-year with hyphens; other text throws ParseException, and the
        // returned millis are local midnight of that day.
        var date = SimpleDateFormat("dd-MM-yyyy").parse(thedate)
        val cal = Calendar.getInstance()
        cal.time = date
        return cal.timeInMillis
    }
}
