package com.qualavia.em.application

import app.di.TokenUploadTask
import channels.NotificationChannels
import compat.NotificationBuilder
import com.qualavia.em.R
import com.qualavia.em.data.model.user.NotificationToken
import com.qualavia.em.ui.splash.SplashActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Extend the Firebase library service to receive push notifications
class EmFireBaseMessagingService : FirebaseMessagingService() {
    val logTag = "EmFireBaseMessagingService"
    /**
     * A fixed request code with the same intent makes every notification reuse one PendingIntent.
     */
    val pendingIntentRequestCode = 10
    /**
     * A fixed id means each new notification replaces the previous one instead of stacking.
     */
    val notificationId = 11

    override fun onDeletedMessages() {
        Log.e(logTag, "onDeletedMessages")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // This method is usually called when the app is in foreground mode,
        // or if the message contains only a data payload (without a notification payload).
        // The message content will be contained in the 'data' object instead

        // Log the message sender
        Log.e(logTag, "From: ${remoteMessage.from}")

        // Read the received message data
        var title = ""
        var subtitle = ""

        if (remoteMessage.data.isNotEmpty()) {
            // log data payload
            Log.e(logTag, "FCM data payload: ${remoteMessage.data}")

            // A non-empty "title" wins; otherwise "default" is used even if empty. With neither,
            // title stays empty and no notification is shown.
            if (remoteMessage.data["title"].orEmpty().isNotEmpty()) {
                title = remoteMessage.data["title"].orEmpty()
            } else if (remoteMessage.data.containsKey("default")) {
                title = remoteMessage.data["default"].orEmpty()
                Log.e(logTag, "data default: $title")
            }

            // A present but empty sub_title leaves the notification without content text.
            if (remoteMessage.data["sub_title"] != null) {
                subtitle = remoteMessage.data["sub_title"].orEmpty()
            }
        }

        if (title.isNotEmpty()) {
            // Create an intent to act as if the user clicked on the app's icon from the launcher

            val intent = Intent(this, SplashActivity::class.java)
            // Reopens the splash screen, closing activities above it if it is already in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            val pendingIntent = PendingIntent.getActivity(
                applicationContext,
                pendingIntentRequestCode,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )

            // the notification sound
            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            // set the color of the notification banner
            val color = getColor(R.color.white)

            // The same channel id must be used for the builder and the created channel, or the
            // notification is posted to a channel that does not exist.
            val channelId = getString(R.string.default_notification_channel_id)

            val notificationBuilder = NotificationBuilder(this, channelId)
            notificationBuilder.notification.icon = R.drawable.icon_notification_small_transparent
            notificationBuilder.color = color
            notificationBuilder.contentTitle = NotificationBuilder.limitLength(title)
            notificationBuilder.priority = 0
            notificationBuilder.setAutoCancel(true)

            val notificat = notificationBuilder.notification
            notificat.sound = defaultSoundUri
            notificat.audioStreamType = Notification.STREAM_DEFAULT
            notificat.audioAttributes = AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION).build()

            notificationBuilder.contentIntent = pendingIntent

            if (subtitle.isNotEmpty()) {
                notificationBuilder.contentText = NotificationBuilder.limitLength(subtitle)
            }

            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

            // create the notification channel to have access on Android Oreo+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
                // Creating a channel that already exists with the same values does nothing, so
                // repeating this per message is harmless.
                NotificationChannels.prepare()
                notificationManager.createNotificationChannel(NotificationChannels.create(channelId))
            }

            // If the manager cannot be obtained, the message is dropped silently.
            notificationManager?.notify(notificationId, notificationBuilder.build())
        } else {
            Log.e(logTag, "empty title")
        }
    }

    override fun onNewToken(token: String) {
        // Log the token refresh to help while debugging
        Log.e(logTag, "New Firebase token received")

        val uploadToken = NotificationToken(token)

        // The upload runs on the IO dispatcher so this callback returns without waiting on the
        // network.
        CoroutineScope(Dispatchers.IO).launch(block = TokenUploadTask(this, token, uploadToken, null))
    }
}
