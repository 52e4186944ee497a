package com.ys.controller.business.voice

import android.content.Context
import android.speech.tts.TextToSpeech
import com.ys.logger.YsLog
import java.util.Locale

/**
 * Speaks voice prompts (welcome message, slogans) through the system TextToSpeech engine.
 * YsManager creates one instance and calls init once; text spoken before the engine is ready is
 * held and spoken as soon as it is.
 */
class VoiceController {
    private val TAG = "VoiceController"

    private var tts: TextToSpeech? = null

    @Volatile
    private var isReady = false
    private var pendingText: String? = null

    /**
     * Starts the speech engine with the application context. A second call while an engine exists
     * does nothing.
     */
    fun init(context: Context) {
        // A second init is ignored until release clears tts.
        if (tts != null) {
            return
        }
        // The application context keeps the engine from holding on to an Activity.
        tts = TextToSpeech(context.applicationContext) { status ->
            if (status == TextToSpeech.SUCCESS) {
                // Even if the language is not supported, the engine is still marked ready below,
                // so speaking is still attempted.
                val result = tts?.setLanguage(Locale.getDefault())
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    YsLog.getInstance().e(TAG, "TTS language ${Locale.getDefault()} not supported, code=$result")
                }
                isReady = true
                // pendingText is cleared before speak, so speak does not store the text again.
                pendingText?.let {
                    pendingText = null
                    speak(it)
                }
            } else {
                YsLog.getInstance().e(TAG, "TTS init failed, status=$status")
            }
        }
    }

    /**
     * Speaks text, cutting off whatever is being spoken. Returns false when the text is blank or
     * the engine refused it; before the engine is ready the text is kept (latest wins) and true is
     * returned.
     */
    fun speak(text: String): Boolean {
        if (text.isBlank()) {
            return false
        }
        val engine = tts
        if (engine == null || !isReady) {
            pendingText = text
            return true
        }
        // QUEUE_FLUSH drops anything queued or playing. The utterance id is made from the current
        // time.
        val code = engine.speak(text, TextToSpeech.QUEUE_FLUSH, null, "ys_voice_${System.currentTimeMillis()}")
        if (code != TextToSpeech.SUCCESS) {
            YsLog.getInstance().e(TAG, "TTS speak failed, code=$code text=$text")
            return false
        }
        return true
    }

    fun stop() {
        pendingText = null
        tts?.stop()
    }

    /** Shuts the engine down; init may be called again afterwards. */
    fun release() {
        pendingText = null
        // After release, speak only holds the text until init is called again.
        isReady = false
        tts?.stop()
        tts?.shutdown()
        tts = null
    }
}
