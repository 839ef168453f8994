package de.mivelix.calendar

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import de.mivelix.notesappnotizen.database.DB

/** Alarms do not outlive a reboot: sets the reminders of the events still to come again. */
class BootCompletedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        DB.init(context.applicationContext)?.openConnection()
        DB.getInstance(null)?.getEventsAtReboot()?.forEach { NotificationReceiver.scheduleReminder(context, it) }
    }
}
