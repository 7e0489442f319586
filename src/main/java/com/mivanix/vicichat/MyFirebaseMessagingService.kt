/*
 * Receives push messages and turns them into a system notification, but only when the app is not
 * in the foreground. It builds a title, body and route from the data payload, and any notification
 * payload fields then override those values. Tapping the notification reopens MainActivity with
 * extras for the route type and sender, plus comment, square, author and handle ids for square
 * updates. On Android O and later the channel is created before each post. Refreshed tokens are
 * stored under device_token in ViciChatPrefs.
 */
package com.mivanix.vicichat

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    private val TAG = "VICI_FCM_DEBUG"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        Log.d(TAG, "📩 FCM message received")
        Log.d(TAG, "📩 FCM data: ${remoteMessage.data}")
        Log.d(TAG, "📩 FCM from: ${remoteMessage.from}")

        // When the app is in the foreground, no system notification is posted and the message is
        // only logged.
        if (isAppInForeground()) {
            Log.d(TAG, "📱 App is currently in foreground. Suppressing system notification.")
            return
        }

        // Extract metadata from FCM data payload
        val data = remoteMessage.data
        var title = "New Message"
        var body = "You have a new message on ViciChat."
        var senderHandle = ""
        var routeType = "chat"

        if (data.isNotEmpty()) {
            // The sender falls back through three keys in order. For example, a payload with only
            // author=bob gives bob, and a payload with none of them gives an empty string.
            senderHandle = data["sender"] ?: data["handle"] ?: data["author"] ?: ""
            routeType = data["type"] ?: "chat"

            // Only square_update gets its own wording. Any other or missing type uses the chat
            // texts, though routeType keeps the raw value.
            if (routeType == "square_update") {
                title = data["title"] ?: if (senderHandle.isNotEmpty()) "$senderHandle posted an update" else "New Town Square Update"
                body = data["body"] ?: "Someone you follow posted a new update."
                Log.d(TAG, "🏘️ Town Square FCM received | author=$senderHandle | comment_id=${data["comment_id"]} | square_id=${data["square_id"]}")
            } else {
                title = data["title"] ?: if (senderHandle.isNotEmpty()) "New message from $senderHandle" else "New Message"
                body = data["body"] ?: "You have a new message on ViciChat."
                Log.d(TAG, "💬 Chat FCM received | sender=$senderHandle")
            }
        }

        // Standard Firebase notification payload overrides data values
        remoteMessage.notification?.let { notif ->
            notif.title?.let { title = it }
            // Only non-null fields override, so a notification with a title but no body keeps the
            // body taken from the data.
            notif.body?.let { body = it }
            Log.d(TAG, "🔔 Firebase notification payload detected")
        }

        // Fallback body if still blank
        if (body.isBlank()) {
            // This is reached when a payload supplied a blank body such as " ". The default text
            // depends on routeType.
            body = if (routeType == "square_update") "Someone you follow posted a new Town Square update." else "You have a new message on ViciChat."
        }

        if (title.isBlank()) {
            title = "ViciChat"
        }

        // Compile and trigger notification
        sendNotification(title, body, senderHandle, routeType, data)
    }

    /**
     * Reads this process's importance through getMyMemoryState. Only IMPORTANCE_FOREGROUND counts,
     * so a merely visible process still gets notifications.
     */
    private fun isAppInForeground(): Boolean {
        val appProcessInfo = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(appProcessInfo)
        return appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }

    private fun sendNotification(title: String, messageBody: String, sender: String, type: String, data: Map<String, String>) {
        val intent = Intent(this, MainActivity::class.java).apply {
            // Together these flags reuse an existing MainActivity at the top of the stack rather
            // than stacking a new copy.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            putExtra("route_type", type)
            putExtra("sender_handle", sender)
            if (type == "square_update") {
                putExtra("square_comment_id", data["comment_id"] ?: "")
                putExtra("square_id", data["square_id"] ?: "")
                // Author and handle read their own keys and fall back to the resolved sender.
                putExtra("square_author", data["author"] ?: sender)
                putExtra("square_handle", data["handle"] ?: sender)
            }
        }

        // Distinct request codes keep PendingIntents apart, so FLAG_UPDATE_CURRENT does not
        // overwrite another notification's extras. Without a comment_id, the current time varies
        // the code.
        val requestCode = "$type:$sender:${data["comment_id"] ?: System.currentTimeMillis()}".hashCode()
        val pendingIntent = PendingIntent.getActivity(
            this, requestCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val channelId = "vicichat_notifications"

        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(messageBody)
            .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(if (type == "square_update") NotificationCompat.CATEGORY_SOCIAL else NotificationCompat.CATEGORY_MESSAGE)
            .setDefaults(NotificationCompat.DEFAULT_ALL)

        // If the manager cannot be obtained, nothing is posted.
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return

        // Re-creating a channel with an existing id does not duplicate it, so this can run on
        // every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                "ViciChat Notifications",
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "Real-time communication and Town Square notifications for ViciChat"
                enableVibration(true)
                setShowBadge(true)
            }
            notificationManager.createNotificationChannel(channel)
        }

        // This uses the same formula as requestCode. With a comment_id the two values match, so a
        // repeat of the same comment replaces the earlier notification; without one, a later clock
        // reading usually gives a new id.
        val uniqueId = "$type:$sender:${data["comment_id"] ?: System.currentTimeMillis()}".hashCode()
        Log.d(TAG, "🔔 Displaying Android notification | type=$type | sender=$sender | notificationId=$uniqueId")
        notificationManager.notify(uniqueId, notificationBuilder.build())
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d(TAG, "🔄 FCM messaging token refreshed in background")
        val prefs = getSharedPreferences("ViciChatPrefs", Context.MODE_PRIVATE)
        // commit writes synchronously, so the token is saved before this callback returns.
        prefs.edit().putString("device_token", token).commit()
    }
}
