package app.audio;

import android.media.MediaPlayer;

import app.tracking.IntTaskRunnable;

public final class ErrorListener implements MediaPlayer.OnErrorListener {
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        try { mp.release(); } catch (Exception e) {}
        if (AudioTimeAnnouncer.handler != null) AudioTimeAnnouncer.handler.post(new IntTaskRunnable(5));
        return true;
    }
}
