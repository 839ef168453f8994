/*
 * Draws the home-screen widgets from the notes database. Each widget id leads to the note row
 * bound to it. That row's title, text and colour index fill a RemoteViews, which AppWidgetManager
 * then shows. onUpdate redraws each id the system passes, and updateWidgetByIdNote redraws a
 * widget after its note changes. onDeleted removes a deleted widget's binding from the database.
 */
package de.mivelix.notesappnotizen

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import de.mivelix.notesappnotizen.configs.Colors
import de.mivelix.notesappnotizen.database.DB

/**
 * The home-screen widget: shows the title and text of the note bound to it (DB.setIdWidget), in
 * the note's colours. A protected note shows only that it is protected.
 */
class WidgetNote : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (idWidget in appWidgetIds) updateWidgetByIdWidget(context, idWidget)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (idWidget in appWidgetIds) openDb(context).unsetWidget(idWidget)
    }

    companion object {

        /**
         * Every call initialises DB on the application context and opens its connection before any
         * query.
         */
        private fun openDb(context: Context): DB {
            val db = DB.init(context.applicationContext)!!
            db.openConnection()
            return db
        }

        /** Redraws the widget that shows note idNote, if one does. */
        fun updateWidgetByIdNote(context: Context, idNote: Long) {
            val cursor = openDb(context).getNoteInfoById(idNote)
            // The note row stores the id of its widget; 0 means no widget shows this note.
            val idWidget = if (cursor.moveToFirst()) cursor.getInt(cursor.getColumnIndexOrThrow(DB.COLUMN_ID_WIDGET)) else 0
            cursor.close()
            if (idWidget != 0) updateWidgetByIdWidget(context, idWidget)
        }

        /** Draws widget idWidget with the note bound to it, or with a hint when none is. */
        fun updateWidgetByIdWidget(context: Context, idWidget: Int) {
            val views = RemoteViews(context.packageName, R.layout.widget_note)
            val cursor = openDb(context).getNoteInfoByIdWidget(idWidget)
            // Id 0 is never drawn with a note; with no bound row the widget shows the hint text.
            if (idWidget != 0 && cursor.moveToFirst()) {
                // coerceIn keeps the index inside the colour arrays: -1 becomes 0, and an index
                // past the end becomes the last one.
                val color = cursor.getInt(cursor.getColumnIndexOrThrow(DB.COLUMN_COLOR)).coerceIn(Colors.arrayColors.indices)
                // "1" marks an encrypted note, the same flag the editor uses.
                val protected = cursor.getString(cursor.getColumnIndexOrThrow(DB.COLUMN_TEXT_CRYPTED)) == "1"
                views.setTextViewText(R.id.widget_title, cursor.getString(cursor.getColumnIndexOrThrow(DB.COLUMN_NOTESTITLE)))
                views.setTextViewText(R.id.widget_text,
                    if (protected) context.getString(R.string.protected_note) else cursor.getString(cursor.getColumnIndexOrThrow(DB.COLUMN_TEXT_NOTE)))
                views.setInt(R.id.widget_layout, "setBackgroundColor", ContextCompat.getColor(context, Colors.arrayColors[color]))
                views.setTextColor(R.id.widget_title, ContextCompat.getColor(context, Colors.arrayColorsDark[color]))
                views.setTextColor(R.id.widget_text, ContextCompat.getColor(context, Colors.arrayColorsDark[color]))
            } else {
                views.setTextViewText(R.id.widget_text, context.getString(R.string.widget_no_note))
            }
            cursor.close()
            // The views are pushed in both cases, so an unbound widget shows the hint.
            AppWidgetManager.getInstance(context).updateAppWidget(idWidget, views)
        }
    }
}
