/*
 * Turns a stored event into an alarm, and the alarm into a notification. scheduleReminder and
 * cancelReminder build the same broadcast PendingIntent for an event id, so setting an alarm
 * replaces the old one and cancelling finds it. When the alarm fires, onReceive loads the event
 * from DB again and posts its reminder under the same id.
 */
package de.mivelix.calendar

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.format.DateFormat
import androidx.core.app.NotificationCompat
import de.mivelix.calendar.models.Event
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.database.DB
import org.joda.time.DateTime
import java.util.Date

/**
 * Posts the reminder of the event in EventActivity.EVENT_ID, when the alarm that scheduleReminder
 * set goes off. Tapping the notification opens the event.
 */
class NotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        DB.init(context.applicationContext)?.openConnection()
        // An event deleted since the alarm was set is not found, and nothing is posted.
        val event = DB.getInstance(null)?.getEvent(intent.getIntExtra(EventActivity.EVENT_ID, -1)) ?: return

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist from Android 8 on; creating one that already exists leaves it in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID,
                context.getString(R.string.calendar_reminders), NotificationManager.IMPORTANCE_HIGH))

        // Using the event id as request code gives each event its own PendingIntent, and
        // FLAG_UPDATE_CURRENT puts the current extra in it.
        val open = PendingIntent.getActivity(context, event.id,
            Intent(context, EventActivity::class.java).putExtra(EventActivity.EVENT_ID, event.id),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val start = DateFormat.getTimeFormat(context).format(Date(event.startTS * 1000L))
        // Posting under the event id replaces an earlier reminder of the same event.
        manager.notify(event.id, NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_popup_reminder)
            .setContentTitle(event.title)
            .setContentText(context.getString(R.string.calendar_reminder_text, start))
            .setContentIntent(open)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_REMINDER)
            .build())
    }

    companion object {
        private const val CHANNEL_ID = "calendar_reminders"

        /**
         * The same context, id and target are used each time, so the PendingIntent matches the one
         * AlarmManager holds.
         */
        private fun reminderIntent(context: Context, id: Int) = PendingIntent.getBroadcast(context, id,
            Intent(context, NotificationReceiver::class.java).putExtra(EventActivity.EVENT_ID, id),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        /**
         * Sets the alarm reminderMinutes before the event's start, replacing the one set before.
         * Events without a reminder (-1) or that have started get none, as in DB.getEventsAtReboot.
         */
        fun scheduleReminder(context: Context, event: Event) {
            if (event.reminderMinutes == -1 || event.startTS * 1000L <= DateTime.now().millis) {
                cancelReminder(context, event.id)
                return
            }
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Example: startTS 1,000,000 and 15 minutes give (1,000,000 - 900) * 1000 ms; the Long
            // keeps the product in range.
            val at = (event.startTS - event.reminderMinutes * 60L) * 1000L
            // Exact alarms need the user's leave from Android 12 on; without it the alarm may be late.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms())
                // RTC_WAKEUP counts wall-clock time and wakes the device; AllowWhileIdle lets the
                // alarm fire in Doze.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, reminderIntent(context, event.id))
            else
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, reminderIntent(context, event.id))
        }

        /**
         * Has no effect when no alarm is set for the id.
         */
        fun cancelReminder(context: Context, id: Int) {
            (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(reminderIntent(context, id))
        }
    }
}
