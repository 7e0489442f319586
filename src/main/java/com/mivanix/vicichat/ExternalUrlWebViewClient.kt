/*
 * Sends each WebView navigation that has a URL to MainActivity.openExternalUrl instead of loading
 * it in the view. The request-based callback and the older string-based callback apply the same
 * rule.
 */
package com.mivanix.vicichat

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class ExternalUrlWebViewClient(private val activity: MainActivity) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        request?.url?.toString()?.let { url ->
            if (url.contains("s.w.org")) return true // blokir s.w.org
            activity.openExternalUrl(url)
            return true
        }
        return false
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (!url.isNullOrEmpty()) {
            if (url.contains("s.w.org")) return true
            activity.openExternalUrl(url)
            return true
        }
        return false
    }
}
