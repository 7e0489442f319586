/*
 * Forwards text-to-speech progress callbacks to MainActivity.dispatchNativeTtsEvent as start, done
 * or error events with the utterance id. Both error overloads send the same event, so errorCode is
 * discarded.
 */
package com.mivanix.vicichat

import android.speech.tts.UtteranceProgressListener

class NativeTtsProgressListener(private val activity: MainActivity) : UtteranceProgressListener() {
    override fun onStart(utteranceId: String?) {
        activity.dispatchNativeTtsEvent("start", utteranceId)
    }

    override fun onDone(utteranceId: String?) {
        activity.dispatchNativeTtsEvent("done", utteranceId)
    }

    @Deprecated("Deprecated in Java")
    override fun onError(utteranceId: String?) {
        activity.dispatchNativeTtsEvent("error", utteranceId)
    }

    override fun onError(utteranceId: String?, errorCode: Int) {
        activity.dispatchNativeTtsEvent("error", utteranceId)
    }
}
