package com.mivanix.vicichat

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.webkit.JavascriptInterface
import android.webkit.WebView

import org.json.JSONObject

class MainActivity : Activity() {

    private lateinit var webView: WebView
    private lateinit var textToSpeech: TextToSpeech

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        webView = findViewById<WebView>(R.id.webView)!!
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = ExternalUrlWebViewClient(this)
        webView.addJavascriptInterface(NativeBridge(), "Android")

        textToSpeech = TextToSpeech(this) {}
        textToSpeech.setOnUtteranceProgressListener(NativeTtsProgressListener(this))

        // Push notifications need this permission from Android 13 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1)
        }

        loadWebApp(intent)
    }

    // A notification tap while the app runs arrives here (CLEAR_TOP with SINGLE_TOP).
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        loadWebApp(intent)
    }

    override fun onDestroy() {
        textToSpeech.shutdown()
        super.onDestroy()
    }

    /**
     * Loads web_url with each route extra that MyFirebaseMessagingService puts on a notification's
     * intent as a query parameter of the same name; a launcher start holds none.
     */
    private fun loadWebApp(intent: Intent) {
        val url = Uri.parse(getString(R.string.web_url)).buildUpon()
        for (name in ROUTE_EXTRAS) {
            intent.getStringExtra(name)?.let { url.appendQueryParameter(name, it) }
        }
        webView.loadUrl(url.build().toString())
    }

    fun openExternalUrl(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Fires a "nativeTtsEvent" DOM event on the page, detail {event, utteranceId}. The listener
     * calls this from the speech engine's thread.
     */
    fun dispatchNativeTtsEvent(event: String, utteranceId: String?) {
        val detail = "{event: ${JSONObject.quote(event)}, utteranceId: ${JSONObject.quote(utteranceId)}}"
        runOnUiThread {
            webView.evaluateJavascript("window.dispatchEvent(new CustomEvent('nativeTtsEvent', {detail: $detail}));", null)
        }
    }

    /** The page's window.Android. */
    inner class NativeBridge {
        @JavascriptInterface
        fun speak(text: String, utteranceId: String) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId)
        }

        /** The push token that MyFirebaseMessagingService.onNewToken keeps, or "" before one. */
        @JavascriptInterface
        fun getDeviceToken(): String =
            getSharedPreferences("ViciChatPrefs", Context.MODE_PRIVATE).getString("device_token", null) ?: ""
    }

    private companion object {
        val ROUTE_EXTRAS = listOf(
            "route_type", "sender_handle",
            "square_comment_id", "square_id", "square_author", "square_handle"
        )
    }
}
