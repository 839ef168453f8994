/*
 * Shows a month grid of 42 day cells, loads the events that touch those days from DB, and lists a
 * tapped day's events in a dialog. mTargetDate is the month shown. fillCalendar asks DB for the
 * range of the grid, and gotEvents stores the answer in mEvents and draws each cell, so cells
 * carry numbers only after the first answer. showDay reads mEvents without a new query, and
 * onResume refills the grid so that changes made in EventActivity appear on return.
 */
package de.mivelix.calendar

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.format.DateFormat
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import de.mivelix.calendar.models.Event
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.database.DB
import de.mivelix.notesappnotizen.databinding.ActivityMainEventsBinding
import de.mivelix.notesappnotizen.databinding.EventItemBinding
import org.joda.time.DateTime
import java.util.Date

/**
 * The calendar: one month in a grid of six weeks from Monday, days with events ringed. The arrows
 * change the month, a day lists its events, the FAB and an event of the list open EventActivity.
 */
class MainActivityCalendar : AppCompatActivity(), DB.DBOperationsListener {

    private lateinit var binding: ActivityMainEventsBinding
    private lateinit var mDays: List<TextView>
    /**
     * Always the first of a month at midnight, so plusMonths and minusMonths never clip the day,
     * as a 31st would be clipped in shorter months.
     */
    private var mTargetDate = DateTime.now().withDayOfMonth(1).withTimeAtStartOfDay()
    /**
     * The events of the last answer, read by gotEvents and showDay.
     */
    private var mEvents: List<Event> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainEventsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle(R.string.calendar_title)

        DB.init(applicationContext)?.openConnection()

        with(binding) {
            // Six rows of seven days, in reading order from the top left.
            mDays = listOf(day0, day1, day2, day3, day4, day5, day6, day7, day8, day9, day10, day11, day12,
                day13, day14, day15, day16, day17, day18, day19, day20, day21, day22, day23, day24, day25,
                day26, day27, day28, day29, day30, day31, day32, day33, day34, day35, day36, day37, day38,
                day39, day40, day41)
            // The date is worked out at tap time, so a cell follows whichever month is shown then.
            mDays.forEachIndexed { i, day -> day.setOnClickListener { showDay(firstDay().plusDays(i)) } }
            topLeftArrow.setOnClickListener { mTargetDate = mTargetDate.minusMonths(1); fillCalendar() }
            topRightArrow.setOnClickListener { mTargetDate = mTargetDate.plusMonths(1); fillCalendar() }
            calendarFab.setOnClickListener { startActivity(Intent(this@MainActivityCalendar, EventActivity::class.java)) }
        }

        // Reminders are notifications, which Android 13 and later show only with this permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), PERMISSION_NOTIFICATIONS)
    }

    override fun onResume() {
        super.onResume()
        // This is also the first fill, since onResume follows onCreate.
        fillCalendar()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** The Monday on or before the first of the month: the top left cell. */
    private fun firstDay() = mTargetDate.minusDays(mTargetDate.dayOfWeek - 1)

    /** Asks for the events of the 42 days shown; they arrive in gotEvents. */
    private fun fillCalendar() {
        // Full month name and four-digit year, in the device's language.
        binding.topText.text = DateFormat.format("MMMM yyyy", mTargetDate.toDate())
        // The query runs from the first cell's midnight to one second before the midnight after
        // the 42nd cell.
        val first = firstDay()
        // getInstance keeps only the last callback, so it is registered right before the call.
        DB.getInstance(this)?.getEvents(seconds(first), seconds(first.plusDays(mDays.size)) - 1)
    }

    override fun gotEvents(events: List<Event>) {
        mEvents = events
        val first = firstDay()
        mDays.forEachIndexed { i, cell ->
            val day = first.plusDays(i)
            cell.text = day.dayOfMonth.toString()
            // Days of the neighbouring months are dimmed.
            cell.alpha = if (day.monthOfYear == mTargetDate.monthOfYear) 1f else 0.4f
            // The activated state marks a day that has events.
            cell.isActivated = eventsOf(day).isNotEmpty()
        }
    }

    /** The events that overlap the given day. */
    private fun eventsOf(day: DateTime) =
        mEvents.filter { it.startTS < seconds(day.plusDays(1)) && it.endTS >= seconds(day) }

    /** The day's events as event_item rows in a dialog; a row opens its event. */
    private fun showDay(day: DateTime) {
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        // Overlap is what counts: an event from 23:00 to 01:00 is listed on both days, and one
        // that ends exactly at midnight is also listed on the next day.
        val events = eventsOf(day)
        val builder = AlertDialog.Builder(this)
            .setTitle(DateFormat.getLongDateFormat(this).format(day.toDate()))
            .setView(ScrollView(this).apply { addView(list) })
            .setPositiveButton(android.R.string.ok, null)
        if (events.isEmpty()) builder.setMessage(R.string.calendar_no_events)
        // show returns the dialog, which is kept so a row can close it; rows added to list
        // afterwards still appear in it.
        val shown = builder.show()
        val timeFormat = DateFormat.getTimeFormat(this)
        for (event in events) {
            val item = EventItemBinding.inflate(layoutInflater, list, true)
            item.eventItemTitle.text = event.title
            item.eventItemDescription.text = event.description
            // Seconds to milliseconds, as Long.
            item.eventItemStart.text = timeFormat.format(Date(event.startTS * 1000L))
            item.eventItemEnd.text = timeFormat.format(Date(event.endTS * 1000L))
            item.eventItemHolder.setOnClickListener {
                // The dialog is closed first so it is not left behind EventActivity.
                shown.dismiss()
                startActivity(Intent(this, EventActivity::class.java).putExtra(EventActivity.EVENT_ID, event.id))
            }
        }
    }

    /**
     * This screen only reads events, so writes need no answer.
     */
    override fun eventInserted(event: Event) {}

    override fun eventUpdated(event: Event) {}

    override fun eventsDeleted(cnt: Int) {}

    companion object {
        private const val PERMISSION_NOTIFICATIONS = 13

        /**
         * Milliseconds to whole seconds as Int, the unit of Event's times; 1500 ms gives 1.
         */
        fun seconds(date: DateTime) = (date.millis / 1000).toInt()
    }
}
