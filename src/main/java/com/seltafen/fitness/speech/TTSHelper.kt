/*
 * Wraps a platform TextToSpeech engine that starts asynchronously: the init callback records
 * whether it succeeded and only then sets the language and the progress listener. speak drops text
 * until that callback has reported success, and also drops blank text. Progress callbacks keep a
 * speaking flag and post true or false to utteranceLD; shutdown releases the engine.
 */
package com.seltafen.fitness.speech

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import androidx.lifecycle.MutableLiveData
import java.util.Locale
import java.util.UUID

/**
 * Reads workout cues aloud in the device language. [utteranceLD] turns true while a cue is being
 * spoken and false when it is done; an exercise name drops the cues queued before it.
 */
class TTSHelper(context: Context) {

    val utteranceLD = MutableLiveData<Boolean>()

    private var ready = false
    private var speaking = false

    /**
     * The application context keeps the engine from holding on to a short-lived screen.
     */
    private val tts: TextToSpeech = TextToSpeech(context.applicationContext) { status ->
        ready = status == TextToSpeech.SUCCESS
        if (ready) initialize()
    }

    private fun initialize() {
        tts.language = Locale.getDefault()
        tts.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String?) {
                speaking = true
                utteranceLD.postValue(true)
            }

            override fun onDone(utteranceId: String?) {
                speaking = false
                utteranceLD.postValue(false)
            }

            @Deprecated("Deprecated in the platform")
            override fun onError(utteranceId: String?) {
                speaking = false
                utteranceLD.postValue(false)
            }
        })
    }

    fun speak(text: String, isExercise: Boolean) {
        if (!ready || text.isBlank()) return
        val mode = if (isExercise) TextToSpeech.QUEUE_FLUSH else TextToSpeech.QUEUE_ADD
        // A fresh id per call is what makes the engine report progress for this utterance;
        // flushing also stops the one being spoken.
        tts.speak(text, mode, null, UUID.randomUUID().toString())
    }

    fun isUttering(): Boolean = speaking

    fun resetUtteranceLD() {
        // setValue, unlike the posts in the listener, must be called on the main thread.
        utteranceLD.value = null
    }

    fun shutdown() {
        tts.stop()
        tts.shutdown()
    }
}
