/*
 * On a playback error, releases the player and posts ClipStepTask(5) at once; returning true stops
 * the completion callback from also firing.
 */
package app.audio;

import android.media.MediaPlayer;

import app.tracking.ClipStepTask;

public final class ErrorListener implements MediaPlayer.OnErrorListener {
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        try { mp.release(); } catch (Exception e) {}
        if (AudioTimeAnnouncer.handler != null) AudioTimeAnnouncer.handler.post(new ClipStepTask(5));
        return true;
    }
}
