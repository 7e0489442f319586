/*
 * Drives MainActivity under Robolectric, where each test gets a freshly set-up activity, its
 * WebView and the NativeBridge registered on it as "Android". The tests check the first load, the
 * WebView client's link handling, speech from the page with its events coming back as JavaScript,
 * and the push token reaching the page.
 */
package com.mivanix.vicichat

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.webkit.WebResourceRequest
import android.webkit.WebView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * setup() runs onCreate and the later lifecycle steps, so the WebView, bridge and speech
     * engine exist before any test body runs.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val webView = activity.findViewById<WebView>(R.id.webView)!!
    private val bridge = shadowOf(webView).getJavascriptInterface("Android") as MainActivity.NativeBridge

    /**
     * Minimal WebResourceRequest for a main-frame GET with a user gesture; only the URL differs
     * between calls.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun launchShowsTheWebAppThroughTheExternalUrlClient() {
        // A launcher start has no route extras, so loadWebApp appends no query parameters and the
        // URL equals web_url.
        assertEquals(activity.getString(R.string.web_url), shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.webViewClient is ExternalUrlWebViewClient)
        assertTrue(webView.settings.javaScriptEnabled)
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun linksOpenInTheBrowserExceptSwOrgAndNone() {
        val client = webView.webViewClient
        // Cleared so that nextStartedActivity below reports only what this override started.
        shadowOf(activity).clearNextStartedActivities()
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://example.com/a?b=1")))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://example.com/a?b=1", started.dataString)

        // The s.w.org URL is claimed as handled yet opens nothing, and a null request is left to
        // the WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://s.w.org/images/core/emoji.svg")))
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(client.shouldOverrideUrlLoading(webView, null as WebResourceRequest?))
    }

    @Test
    fun pageSpeechReachesTextToSpeechAndItsEventsComeBack() {
        bridge.speak("Hello there", "utterance-1")
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        assertEquals("Hello there", tts.lastSpokenText)
        assertEquals(TextToSpeech.QUEUE_FLUSH, tts.queueMode)

        val looper = shadowOf(Looper.getMainLooper())
        for (event in listOf("start", "done")) {
            // dispatchNativeTtsEvent posts its script to the main thread, so one task must run per
            // event; JSONObject.quote wraps the event and id in double quotes.
            looper.runOneTask()
            assertEquals(
                "window.dispatchEvent(new CustomEvent('nativeTtsEvent', " +
                    "{detail: {event: \"$event\", utteranceId: \"utterance-1\"}}));",
                shadowOf(webView).lastEvaluatedJavascript
            )
        }
    }

    @Test
    fun theTokenThatTheServiceKeepsReachesThePage() {
        // Before any token is stored the bridge turns the absent preference into an empty string;
        // the service's onNewToken then writes the same preference.
        assertEquals("", bridge.getDeviceToken())
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onNewToken("token-1")
        assertEquals("token-1", bridge.getDeviceToken())
    }
}
