package app.notepad.catnotes.speaktext

import android.content.Context
import android.speech.tts.TextToSpeech

/** Speaks text through the device's text-to-speech engine, which it holds until destroy(). */
class SpeakOutText(context: Context) {

    private val textToSpeech = TextToSpeech(context.applicationContext) { }

    /** Stops speaking and lets the engine go. */
    fun destroy() {
        textToSpeech.stop()
        textToSpeech.shutdown()
    }
}
