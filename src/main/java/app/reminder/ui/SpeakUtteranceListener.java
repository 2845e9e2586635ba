/*
 * Ends SpeakService after text-to-speech finishes or fails an utterance. The service therefore
 * lives only for the speech it started. Starting an utterance does nothing.
 */
package app.reminder.ui;

import android.speech.tts.UtteranceProgressListener;

import com.dalteria.talking_clock.reminder.SpeakService;

public final class SpeakUtteranceListener extends UtteranceProgressListener {

    public final SpeakService service;

    public SpeakUtteranceListener(SpeakService service)
    {
        super();
        this.service = service;
    }

    @Override
    public final void onStart(String utteranceId) {
    }

    @Override
    public final void onDone(String utteranceId) {
        // Stop the service once speaking has finished
        service.stopSelf();
    }

    @Override
    public final void onError(String utteranceId) {
        // Failure also stops the service, so an error does not leave it running.
        service.stopSelf();
    }
}
