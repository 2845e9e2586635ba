/*
 * When a clip ends, releases its player and posts ClipStepTask(5) on the announcer's handler after
 * 200 ms; no handler means no post.
 */
package app.audio;

import android.media.MediaPlayer;

import app.tracking.ClipStepTask;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public void onCompletion(MediaPlayer mp) {
        try { mp.release(); } catch (Exception e) {}
        if (AudioTimeAnnouncer.handler != null) {
            AudioTimeAnnouncer.handler.postDelayed(new ClipStepTask(5), 200);
        }
    }
}
