package de.mivelix.calendar.models

/**
 * A calendar event: a row of the events table. Start and end are in seconds since the epoch;
 * reminderMinutes -1 means no reminder.
 */
class Event(var id: Int, var startTS: Int, var endTS: Int, var title: String?, var description: String?, var reminderMinutes: Int)
