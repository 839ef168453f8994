/*
 * Each test drives the calendar screens through Robolectric on a Joda clock fixed in @Before.
 * @After frees the clock, closes the database and resets the app's statics. addEvent saves an
 * event through the FAB, the pickers and the save menu item, then pauses and resumes the calendar,
 * after which the tests expect the grid to show it. Stored times are checked through seconds(),
 * and alarms through the shadow AlarmManager. The first stored event is expected to have id 1.
 */
package de.mivelix.calendar

import de.mivelix.notesappnotizen.resetAppStatics
import android.app.Activity
import android.app.AlarmManager
import android.app.DatePickerDialog
import android.app.Notification
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import de.mivelix.calendar.MainActivityCalendar.Companion.seconds
import de.mivelix.calendar.models.Event
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.database.DB
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The calendar from the drawer, on a clock fixed at 15 May 2030, 12:00 (May 1st is a Wednesday). */
@RunWith(RobolectricTestRunner::class)
class CalendarTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read lists the alarms scheduled at that moment.
     */
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
    private val may20at9 = DateTime(2030, 5, 20, 9, 0)

    @Before
    fun fixClock() = DateTimeUtils.setCurrentMillisFixed(DateTime(2030, 5, 15, 12, 0).millis)

    @After
    fun reset() {
        DateTimeUtils.setCurrentMillisSystem()
        DB.getInstance(null)?.closeConnection()
        resetAppStatics()
    }

    private fun db() = DB.getInstance(null)!!

    /**
     * Runs all tasks queued on the main looper, so work posted by the clicks ends before the next
     * step.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun startedEventScreen(from: Activity) =
        Robolectric.buildActivity(EventActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()

    /** Sets a date and a time through the pickers that a tap on their fields opens. */
    private fun pick(screen: Activity, dateField: Int, timeField: Int, at: DateTime) {
        screen.findViewById<View>(dateField).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
            // Joda months run from 1 to 12, the picker's from 0 to 11.
            updateDate(at.year, at.monthOfYear - 1, at.dayOfMonth)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idle()
        screen.findViewById<View>(timeField).performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).run {
            updateTime(at.hourOfDay, at.minuteOfHour)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idle()
    }

    /** Through the FAB: "Dentist" on 20 May (cell day_21) from 9:00 to 10:00, reminder 10 minutes before. */
    private fun addEvent(): ActivityController<MainActivityCalendar> {
        val calendar = Robolectric.buildActivity(MainActivityCalendar::class.java).setup()
        calendar.get().findViewById<View>(R.id.calendar_fab).performClick()
        val screen = startedEventScreen(calendar.get())
        screen.findViewById<EditText>(R.id.event_title).setText("Dentist")
        pick(screen, R.id.event_start_date, R.id.event_start_time, may20at9)
        pick(screen, R.id.event_end_date, R.id.event_end_time, may20at9.plusHours(1))
        // Index 2 is the 10-minute reminder, as the first test's check of reminderMinutes shows.
        screen.findViewById<Spinner>(R.id.event_reminder).setSelection(2)
        shadowOf(screen).clickMenuItem(R.id.action_save)
        assertTrue(screen.isFinishing)
        return calendar.pause().resume()
    }

    /** Taps the day's cell and the (only) event of its list. */
    private fun openFromDay(calendar: Activity, day: Int): EventActivity {
        calendar.findViewById<View>(day).performClick()
        // findViewById takes the first row, so the day must list a single event.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.event_item_holder).performClick()
        return startedEventScreen(calendar)
    }

    @Test
    fun addedEventIsStoredAndShownOnItsDayAndInItsList() {
        val calendar = addEvent().get()
        val event = db().getEvent(1)!!
        // Start and end are compared as seconds(...) values, the reminder as plain minutes.
        assertEquals(listOf("Dentist", seconds(may20at9), seconds(may20at9.plusHours(1)), 10),
            listOf(event.title, event.startTS, event.endTS, event.reminderMinutes))
        // May's grid opens on Monday 29 April in day_0, so 1 May sits in day_2 and 20 May in
        // day_21.
        assertTrue(calendar.findViewById<View>(R.id.day_21).isActivated)
        assertFalse(calendar.findViewById<View>(R.id.day_20).isActivated)
        calendar.findViewById<View>(R.id.day_21).performClick()
        assertEquals("Dentist", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.event_item_title).text.toString())
    }

    @Test
    fun reminderIsSetTenMinutesBeforeTheStartAndPostsItsNotification() {
        addEvent()
        // single() also checks that exactly one alarm exists; it fires at 8:50.
        val alarm = alarms.single()
        assertEquals(may20at9.minusMinutes(10).millis, alarm.triggerAtTime)
        // Sending the alarm's PendingIntent does what the alarm would do at 8:50, and idle lets
        // the receiving code run.
        alarm.operation!!.send()
        idle()
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Dentist", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }

    @Test
    fun eventIsChangedFromItsDayList() {
        val calendar = addEvent()
        val screen = openFromDay(calendar.get(), R.id.day_21)
        assertEquals("Dentist", text(screen, R.id.event_title))
        screen.findViewById<EditText>(R.id.event_title).setText("Checkup")
        pick(screen, R.id.event_start_date, R.id.event_start_time, may20at9.plusDays(2))
        pick(screen, R.id.event_end_date, R.id.event_end_time, may20at9.plusDays(2).plusMinutes(30))
        // Index 6 takes the minutes from event_reminder_other, here 45, as the checks below show.
        screen.findViewById<Spinner>(R.id.event_reminder).setSelection(6)
        screen.findViewById<EditText>(R.id.event_reminder_other).setText("45")
        shadowOf(screen).clickMenuItem(R.id.action_save)

        val event = db().getEvent(1)!!
        assertEquals(listOf("Checkup", seconds(may20at9.plusDays(2)), 45), listOf(event.title, event.startTS, event.reminderMinutes))
        // Still one alarm: the edit replaced the old one, which now fires at 8:15 on 22 May.
        assertEquals(may20at9.plusDays(2).minusMinutes(45).millis, alarms.single().triggerAtTime)
        calendar.pause().resume()
        assertFalse(calendar.get().findViewById<View>(R.id.day_21).isActivated)
        // 22 May sits two cells after 20 May, in day_23.
        assertTrue(calendar.get().findViewById<View>(R.id.day_23).isActivated)
    }

    @Test
    fun eventIsDeletedWithItsReminder() {
        val calendar = addEvent()
        val screen = openFromDay(calendar.get(), R.id.day_21)
        shadowOf(screen).clickMenuItem(R.id.action_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(screen.isFinishing)
        assertNull(db().getEvent(1))
        // Deleting also cancels the event's alarm.
        assertTrue(alarms.isEmpty())
        calendar.pause().resume()
        assertFalse(calendar.get().findViewById<View>(R.id.day_21).isActivated)
    }

    @Test
    fun rebootSetsTheRemindersOfComingEventsAgain() {
        // The rows go in directly rather than through the screens, so no alarm is set before the
        // boot broadcast.
        DB.init(app)!!.openConnection()
        db().insert(Event(0, seconds(may20at9), seconds(may20at9.plusHours(1)), "Dentist", "", 10))
        // A reminder of -1 gets no alarm, as the check below shows.
        db().insert(Event(0, seconds(may20at9), seconds(may20at9.plusHours(1)), "No reminder", "", -1))
        // 10 May lies before the fixed clock's 15 May.
        db().insert(Event(0, seconds(may20at9.minusDays(10)), seconds(may20at9.minusDays(10)), "Past", "", 10))
        assertTrue(alarms.isEmpty())
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        idle()
        // Only the coming event with a reminder is set again, at 8:50 on 20 May.
        assertEquals(listOf(may20at9.minusMinutes(10).millis), alarms.map { it.triggerAtTime })
    }

    @Test
    fun eventWithoutTitleOrEndingBeforeItsStartIsRefused() {
        val calendar = Robolectric.buildActivity(MainActivityCalendar::class.java).setup().get()
        calendar.findViewById<View>(R.id.calendar_fab).performClick()
        val screen = startedEventScreen(calendar)
        // The empty title is refused first, before any time check.
        shadowOf(screen).clickMenuItem(R.id.action_save)
        assertEquals(app.getString(R.string.calendar_title_empty), ShadowToast.getTextOfLatestToast())
        screen.findViewById<EditText>(R.id.event_title).setText("Dentist")
        // Only the end moves, to 14 May 13:00; the test expects the start the screen chose to lie
        // after it.
        pick(screen, R.id.event_end_date, R.id.event_end_time, DateTime(2030, 5, 14, 13, 0))
        shadowOf(screen).clickMenuItem(R.id.action_save)
        assertEquals(app.getString(R.string.calendar_end_before_start), ShadowToast.getTextOfLatestToast())
        // Both refusals keep the screen open and store nothing.
        assertFalse(screen.isFinishing)
        assertNull(db().getEvent(1))
    }

    @Test
    fun arrowsShowTheDaysOfTheNextAndPreviousMonths() {
        val calendar = Robolectric.buildActivity(MainActivityCalendar::class.java).setup().get()
        fun shown(vararg ids: Int) = ids.map { text(calendar, it) }
        // day_0 is Monday 29 April, day_2 is 1 May, day_32 is 31 May and day_33 is 1 June.
        assertEquals(listOf("May 2030", "29", "1", "31", "1"), shown(R.id.top_text, R.id.day_0, R.id.day_2, R.id.day_32, R.id.day_33))
        // Days of other months are dimmed to alpha 0.4.
        assertEquals(listOf(0.4f, 1f, 0.4f), listOf(R.id.day_1, R.id.day_2, R.id.day_33).map { calendar.findViewById<View>(it).alpha })
        calendar.findViewById<View>(R.id.top_right_arrow).performClick()
        // 1 June 2030 is a Saturday, so June starts in day_5 after 27–31 May; 30 June fills day_34
        // and 1 July day_35.
        assertEquals(listOf("June 2030", "27", "1", "30", "1"), shown(R.id.top_text, R.id.day_0, R.id.day_5, R.id.day_34, R.id.day_35))
        calendar.findViewById<View>(R.id.top_left_arrow).performClick()
        calendar.findViewById<View>(R.id.top_left_arrow).performClick()
        // Two steps back from June: 1 April 2030 is a Monday, so April begins in day_0, and 1 May
        // follows 30 April in day_30.
        assertEquals(listOf("April 2030", "1", "30", "1"), shown(R.id.top_text, R.id.day_0, R.id.day_29, R.id.day_30))
    }
}
