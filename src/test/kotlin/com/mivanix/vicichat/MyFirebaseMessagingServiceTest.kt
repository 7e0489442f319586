/*
 * Feeds pushes to MyFirebaseMessagingService under Robolectric and inspects what it posts through
 * the shadow NotificationManager. Before each test the app's own process is listed as cached, and
 * with that entry the service posts. Each notification's tap PendingIntent is unpacked to check
 * the route extras. The last test starts MainActivity with those intents to see the extras become
 * query parameters of web_url.
 */
package com.mivanix.vicichat

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.webkit.WebView

import com.google.firebase.messaging.RemoteMessage

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {

    private val app = RuntimeEnvironment.getApplication()
    private val notificationManager = app.getSystemService(NotificationManager::class.java)!!

    @Before
    fun putTheAppInTheBackground() {
        val process = ActivityManager.RunningAppProcessInfo().apply {
            pid = Process.myPid()
            importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
        }
        // Replacing this single entry with an empty list, as the foreground test does, stops the
        // service from posting.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(process))
    }

    /** Hands a push to the service as firebase-messaging does, and returns what is posted then. */
    private fun receive(vararg data: Pair<String, String>, notification: Pair<String, String>? = null): List<Notification> {
        val bundle = Bundle()
        data.forEach { (key, value) -> bundle.putString(key, value) }
        // The gcm.n.* keys carry a notification payload beside the data keys, the way
        // firebase-messaging packs one into the bundle.
        notification?.let { (title, body) ->
            bundle.putString("gcm.n.e", "1")
            bundle.putString("gcm.n.title", title)
            bundle.putString("gcm.n.body", body)
        }
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage(bundle))
        // Every notification still active is returned, not just this push's, so tests cancel all
        // between pushes before calling single().
        return shadowOf(notificationManager).allNotifications
    }

    private val Notification.title get() = extras.getString(Notification.EXTRA_TITLE)
    private val Notification.text get() = extras.getString(Notification.EXTRA_TEXT)
    private val Notification.tapIntent: Intent get() = shadowOf(contentIntent).savedIntent

    @Test
    fun chatMessageNotifiesOnTheChannelAndOpensTheChat() {
        // A push with a sender and no type is routed as a chat, with the sender as sender_handle.
        val posted = receive("sender" to "ana").single()
        assertEquals("vicichat_notifications", posted.channelId)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notificationManager.getNotificationChannel(posted.channelId).importance)
        assertEquals("New message from ana", posted.title)
        assertEquals("You have a new message on ViciChat.", posted.text)
        assertEquals(MainActivity::class.java.name, posted.tapIntent.component!!.className)
        assertEquals("chat", posted.tapIntent.getStringExtra("route_type"))
        assertEquals("ana", posted.tapIntent.getStringExtra("sender_handle"))
    }

    @Test
    fun squareUpdateNamesItsAuthorAndCarriesTheSquare() {
        val posted = receive("type" to "square_update", "handle" to "bob", "comment_id" to "5", "square_id" to "9").single()
        assertEquals("bob posted an update", posted.title)
        val extras = posted.tapIntent
        // With no author given, the handle fills the title and both square_author and
        // square_handle.
        assertEquals(listOf("5", "9", "bob", "bob"),
            listOf("square_comment_id", "square_id", "square_author", "square_handle").map(extras::getStringExtra))

        notificationManager.cancelAll()
        // Without an author or a handle, the title falls back to a fixed text.
        assertEquals("New Town Square Update", receive("type" to "square_update", "comment_id" to "6").single().title)
    }

    @Test
    fun notificationPayloadWinsAndBlankTextGetsItsFallback() {
        // The title and body from the notification payload override the data keys of the same
        // name.
        val posted = receive("title" to "data title", "body" to "data body", notification = "Hi" to "See this").single()
        assertEquals("Hi" to "See this", posted.title to posted.text)

        notificationManager.cancelAll()
        // A whitespace-only title and an empty body both count as blank, giving the app name and
        // this type's default text.
        val blank = receive("type" to "square_update", "title" to " ", "body" to "", "comment_id" to "1").single()
        assertEquals("ViciChat" to "Someone you follow posted a new Town Square update.", blank.title to blank.text)
    }

    @Test
    fun nothingIsPostedWhileTheAppIsInTheForeground() {
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(emptyList())
        assertTrue(receive("sender" to "ana").isEmpty())
    }

    @Test
    fun theSameTypeSenderAndCommentLeaveOneNotification() {
        // A repeat with the same type, author and comment replaces the first post rather than
        // adding one.
        receive("type" to "square_update", "author" to "cy", "comment_id" to "3")
        assertEquals(1, receive("type" to "square_update", "author" to "cy", "comment_id" to "3").size)
    }

    @Test
    fun aTapHandsTheRouteToThePageAtStartAndWhileRunning() {
        val square = receive("type" to "square_update", "author" to "cy", "handle" to "cyh", "comment_id" to "3", "square_id" to "8").single()
        val controller = Robolectric.buildActivity(MainActivity::class.java, square.tapIntent).setup()
        val webView = controller.get().findViewById<WebView>(R.id.webView)
        val webUrl = app.getString(R.string.web_url)
        // Extras appear in ROUTE_EXTRAS order, not in the push's key order, and for a square
        // update the handle also becomes sender_handle.
        assertEquals(
            "$webUrl?route_type=square_update&sender_handle=cyh&square_comment_id=3&square_id=8&square_author=cy&square_handle=cyh",
            shadowOf(webView).lastLoadedUrl
        )

        // The list still holds the square post, so the chat one is picked by title; onNewIntent
        // rebuilds from bare web_url, dropping the square parameters.
        controller.newIntent(receive("sender" to "ana").first { it.title == "New message from ana" }.tapIntent)
        assertEquals("$webUrl?route_type=chat&sender_handle=ana", shadowOf(webView).lastLoadedUrl)
    }
}
