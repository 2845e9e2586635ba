package app.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import app.tracking.ClipStepTask;

/**
 * Lowers the volume of an in-progress announcement while another app holds a
 * transient audio focus that allows ducking, stops it on any other loss of
 * focus, and restores the volume when focus comes back.
 */
public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    @Override
    public void onAudioFocusChange(int focusChange) {
        boolean playing = false;
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN: {
                // We got focus (or regained it). Restore volume.
                MediaPlayer current = AudioTimeAnnouncer.player;
                if (current != null) {
                    try { playing = current.isPlaying(); } catch (IllegalStateException e) {}
                }
                if (playing && AudioTimeAnnouncer.player != null) {
                    try { AudioTimeAnnouncer.player.setVolume(1.0f, 1.0f); } catch (IllegalStateException e) {}
                }
                break;
            }

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: {
                // Notifications etc can duck. Lower volume briefly.
                MediaPlayer current = AudioTimeAnnouncer.player;
                if (current != null) {
                    try { playing = current.isPlaying(); } catch (IllegalStateException e) {}
                }
                if (playing && AudioTimeAnnouncer.player != null) {
                    try { AudioTimeAnnouncer.player.setVolume(0.3f, 0.3f); } catch (IllegalStateException e) {}
                }
                break;
            }

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:
                // Focus lost. Stop the announcement on the main thread.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    AudioTimeAnnouncer.stop();
                } else {
                    if (AudioTimeAnnouncer.handler == null) {
                        AudioTimeAnnouncer.handler = new Handler(Looper.getMainLooper());
                    }
                    AudioTimeAnnouncer.handler.post(new ClipStepTask(6));
                }
                break;
        }
    }
}
