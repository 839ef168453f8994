package de.mivelix.notesappnotizen.gdrivebackupactive

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationCompat

import de.mivelix.notesappnotizen.R

/** Tells the user the outcome of a backup in a notification. */
class SendPush(private val context: Context) {

    /**
     * Posts [title] and [text] as notification [notificationId] on the channel [channelId], made
     * under [channelName] the first time. The icon tells a success from a failure.
     */
    fun sendPushmessage(
        channelId: String, channelName: String, success: Boolean, notificationId: Int,
        title: String, text: String
    ) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(if (success) R.drawable.ic_info else R.drawable.ic_error)
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true)
            .build()
        manager.notify(notificationId, notification)
    }
}
