/*
 * Edits one calendar event in a form and hands it to DB, whose answers come back through the
 * DBOperationsListener methods. onCreate opens the database, loads the event named by EVENT_ID if
 * there is one, and fills the title, description, reminder spinner and the four date and time
 * fields. The pickers change mStart and mEnd in place, and showTimes redraws them. saveEvent
 * checks the form and calls insert or update, and only the callbacks reschedule the reminder and
 * close the screen, so the alarm follows what DB reports.
 */
package de.mivelix.calendar

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import de.mivelix.calendar.MainActivityCalendar.Companion.seconds
import de.mivelix.calendar.models.Event
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.database.DB
import de.mivelix.notesappnotizen.databinding.ActivityEventBinding
import es.dmoral.toasty.Toasty
import org.joda.time.DateTime

/**
 * Adds an event, or changes and deletes the one whose id comes in EVENT_ID. Saving sets its
 * reminder again (NotificationReceiver); deleting cancels it.
 */
class EventActivity : AppCompatActivity(), DB.DBOperationsListener {

    private lateinit var binding: ActivityEventBinding
    /**
     * Null while adding; while editing it holds the loaded event, which decides the title, whether
     * delete is shown, and insert versus update.
     */
    private var mEvent: Event? = null
    // A new event starts at the next full hour and lasts an hour.
    private var mStart = DateTime.now().hourOfDay().roundCeilingCopy()
    private var mEnd = mStart.plusHours(1)
    /**
     * Minutes for each preset entry of the reminder spinner, by position; it is one entry shorter
     * than calendar_reminders.
     */
    private lateinit var mReminderMinutes: IntArray

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEventBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        DB.init(applicationContext)?.openConnection()
        if (intent.hasExtra(EVENT_ID))
            // If DB has no such event, mEvent stays null and the screen acts as it does for a new
            // one.
            mEvent = DB.getInstance(null)?.getEvent(intent.getIntExtra(EVENT_ID, -1))
        supportActionBar!!.setTitle(if (mEvent == null) R.string.layout_new_event else R.string.calendar_edit_event)

        // The last entry of calendar_reminders, "Other", takes its minutes from event_reminder_other.
        mReminderMinutes = resources.getIntArray(R.array.calendar_reminder_minutes)
        binding.eventReminder.adapter = ArrayAdapter.createFromResource(this, R.array.calendar_reminders,
            android.R.layout.simple_spinner_item).apply { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
        binding.eventReminder.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // A position equal to the preset count is the extra last entry: with 5 presets,
                // position 5 shows the minutes field.
                binding.eventReminderOther.visibility = if (position == mReminderMinutes.size) View.VISIBLE else View.GONE
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        mEvent?.let {
            // Stored times are in seconds; the Long multiplication keeps the milliseconds from
            // overflowing Int.
            mStart = DateTime(it.startTS * 1000L)
            mEnd = DateTime(it.endTS * 1000L)
            binding.eventTitle.setText(it.title)
            binding.eventDescription.setText(it.description)
            // A stored value that is not a preset gives -1 here, so the spinner goes to the last
            // entry and the field shows the number.
            val index = mReminderMinutes.indexOf(it.reminderMinutes)
            binding.eventReminder.setSelection(if (index == -1) mReminderMinutes.size else index)
            if (index == -1) binding.eventReminderOther.setText(it.reminderMinutes.toString())
        }
        // Runs after the load, so the fields show the event's times or the next-hour defaults.
        showTimes()

        binding.eventStartDate.setOnClickListener { pickDate(true) }
        binding.eventStartTime.setOnClickListener { pickTime(true) }
        binding.eventEndDate.setOnClickListener { pickDate(false) }
        binding.eventEndTime.setOnClickListener { pickTime(false) }
    }

    private fun pickDate(start: Boolean) {
        val date = if (start) mStart else mEnd
        // DatePickerDialog counts months from 0 and Joda from 1, hence the -1 going in and the +1
        // coming back; withDate keeps the time of day.
        DatePickerDialog(this, { _, year, month, day -> setTime(start, date.withDate(year, month + 1, day)) },
            date.year, date.monthOfYear - 1, date.dayOfMonth).show()
    }

    private fun pickTime(start: Boolean) {
        val date = if (start) mStart else mEnd
        // withTime keeps the day and sets seconds and milliseconds to zero.
        TimePickerDialog(this, { _, hour, minute -> setTime(start, date.withTime(hour, minute, 0, 0)) },
            date.hourOfDay, date.minuteOfHour, DateFormat.is24HourFormat(this)).show()
    }

    private fun setTime(start: Boolean, date: DateTime) {
        // No order check is made here; saveEvent rejects an end before the start.
        if (start) mStart = date else mEnd = date
        showTimes()
    }

    private fun showTimes() {
        val dateFormat = DateFormat.getDateFormat(this)
        val timeFormat = DateFormat.getTimeFormat(this)
        binding.eventStartDate.text = dateFormat.format(mStart.toDate())
        binding.eventStartTime.text = timeFormat.format(mStart.toDate())
        binding.eventEndDate.text = dateFormat.format(mEnd.toDate())
        binding.eventEndTime.text = timeFormat.format(mEnd.toDate())
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_event, menu)
        // Only a stored event can be deleted.
        menu.findItem(R.id.action_delete).isVisible = mEvent != null
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.action_save -> saveEvent()
            R.id.action_delete -> AlertDialog.Builder(this)
                .setMessage(R.string.calendar_delete_event)
                // The callback is registered right before the call that answers through it.
                .setPositiveButton(android.R.string.ok) { _, _ -> DB.getInstance(this)?.deleteEvents(arrayOf(mEvent!!.id.toString())) }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun saveEvent() {
        val title = binding.eventTitle.text.toString()
        if (title.isEmpty()) {
            Toasty.info(this, getString(R.string.calendar_title_empty), Toasty.LENGTH_SHORT).show()
            return
        }
        // isBefore is strict, so an end equal to the start passes.
        if (mEnd.isBefore(mStart)) {
            Toasty.error(this, getString(R.string.calendar_end_before_start), Toasty.LENGTH_LONG).show()
            return
        }
        val position = binding.eventReminder.selectedItemPosition
        // An empty or non-numeric minutes field becomes -1, which scheduleReminder treats as no
        // reminder.
        val reminder = if (position < mReminderMinutes.size) mReminderMinutes[position]
            else binding.eventReminderOther.text.toString().toIntOrNull() ?: -1
        // A new event goes with id 0; seconds drops the milliseconds of each time.
        val event = Event(mEvent?.id ?: 0, seconds(mStart), seconds(mEnd), title,
            binding.eventDescription.text.toString(), reminder)
        // Nothing closes here: the screen finishes in the listener method that reports the result.
        if (mEvent == null) DB.getInstance(this)?.insert(event) else DB.getInstance(this)?.update(event)
    }

    override fun eventInserted(event: Event) {
        // The reminder is set from the event as DB returned it.
        NotificationReceiver.scheduleReminder(this, event)
        finish()
    }

    override fun eventUpdated(event: Event) {
        NotificationReceiver.scheduleReminder(this, event)
        finish()
    }

    override fun eventsDeleted(cnt: Int) {
        // The alarm is cancelled by id, whatever cnt says.
        NotificationReceiver.cancelReminder(this, mEvent!!.id)
        finish()
    }

    /**
     * This screen asks for no event lists.
     */
    override fun gotEvents(events: List<Event>) {}

    companion object {
        const val EVENT_ID = "event_id"
    }
}
