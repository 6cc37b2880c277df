/*
 * Builds a default-importance notification channel that uses its id as its visible name; it still
 * has to be registered with NotificationManager.
 */
package channels

import android.app.NotificationChannel
import android.app.NotificationManager

// The push notifications' channel (Android 8 and later).
object NotificationChannels {
    // Channels need no setup before they are created.
    fun prepare() = Unit

    fun create(channelId: String) = NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT)
}
