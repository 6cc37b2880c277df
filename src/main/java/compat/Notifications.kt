package compat

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.media.AudioAttributes
import androidx.core.app.NotificationCompat

/*
 * NotificationCompat.Builder and AudioAttributes.Builder under the names that the decompiled
 * notification code uses; they only forward to the library's own builders.
 */

class NotificationBuilder(context: Context, channelId: String) {
    private val builder = NotificationCompat.Builder(context, channelId)

    // The icon, sound and audio attributes that the built notification takes.
    val notification = Notification()
    var color = 0
    var contentTitle: CharSequence? = null
    var contentText: CharSequence? = null
    var priority = 0
    var contentIntent: PendingIntent? = null

    fun setAutoCancel(autoCancel: Boolean) = builder.setAutoCancel(autoCancel)

    fun build(): Notification = builder.setSmallIcon(notification.icon).setColor(color).setContentTitle(contentTitle)
        .setContentText(contentText).setPriority(priority).setContentIntent(contentIntent).build().also {
            it.sound = notification.sound
            it.audioAttributes = notification.audioAttributes
        }

    companion object {
        // A notification text is cut at 5120 characters, as NotificationCompat does.
        fun limitLength(text: CharSequence?): CharSequence? =
            if (text != null && text.length > 5120) text.subSequence(0, 5120) else text
    }
}

object AudioAttributesHelper {
    fun newBuilder() = AudioAttributes.Builder()
    fun setContentType(builder: AudioAttributes.Builder, contentType: Int): AudioAttributes.Builder = builder.setContentType(contentType)
    fun setUsage(builder: AudioAttributes.Builder, usage: Int): AudioAttributes.Builder = builder.setUsage(usage)
    fun build(builder: AudioAttributes.Builder): AudioAttributes = builder.build()
}
