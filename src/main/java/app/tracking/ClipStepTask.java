package app.tracking;

import app.audio.AudioTimeAnnouncer;

/** A step of the clip sequence posted to the main thread: 5 plays the next clip, 6 stops. */
public final class IntTaskRunnable implements Runnable {

    private final int kind;

    public IntTaskRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 5) AudioTimeAnnouncer.playNext();
        else if (kind == 6) AudioTimeAnnouncer.stop();
    }
}
