/*
 * Forwards a posted step to AudioTimeAnnouncer; any kind other than 5 or 6 does nothing.
 */
package app.tracking;

import app.audio.AudioTimeAnnouncer;

/** A step of the clip sequence posted to the main thread: 5 plays the next clip, 6 stops. */
public final class ClipStepTask implements Runnable {

    private final int kind;

    public ClipStepTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        // The kinds are checked in turn, so one task makes at most one of the two calls.
        if (kind == 5) AudioTimeAnnouncer.playNext();
        else if (kind == 6) AudioTimeAnnouncer.stop();
    }
}
