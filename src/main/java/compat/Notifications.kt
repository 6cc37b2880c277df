/*
 * Wraps NotificationCompat.Builder. Callers set the public fields and the notification holder in
 * any order. build() copies them all into the library builder at once and then puts the holder's
 * sound and audio attributes on the result.
 */
package compat

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat

/*
 * NotificationCompat.Builder under the name and fields that the notification code uses; it only
 * forwards to the library's own builder.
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

    /**
     * Sound and audio attributes are written onto the built Notification after build(), so they
     * replace whatever the library builder left in those fields.
     */
    fun build(): Notification = builder.setSmallIcon(notification.icon).setColor(color).setContentTitle(contentTitle)
        .setContentText(contentText).setPriority(priority).setContentIntent(contentIntent).build().also {
            it.sound = notification.sound
            it.audioAttributes = notification.audioAttributes
        }

    /**
     * In limitLength, 6000 characters come back as the first 5120. Texts of 5120 or fewer, and
     * null, come back unchanged.
     */
    companion object {
        // A notification text is cut at 5120 characters, as NotificationCompat does.
        fun limitLength(text: CharSequence?): CharSequence? =
            if (text != null && text.length > 5120) text.subSequence(0, 5120) else text
    }
}
