// Stands in for the measurement library's screen-pause task (R8 moved it into the ads package; not
// served): closes the engagement time of the screen that was showing.
package com.google.android.gms.internal.ads;

import app.measurement.EngagementTracker;
import app.measurement.ScreenInfo;
import app.measurement.ScreenTracker;

public final class H_2 implements Runnable {
    private final ScreenTracker tracker;
    private final ScreenInfo screen;
    private final long elapsedRealtime;

    public H_2(ScreenTracker tracker, ScreenInfo screen, long elapsedRealtime) {
        this.tracker = tracker;
        this.screen = screen;
        this.elapsedRealtime = elapsedRealtime;
    }

    @Override
    public void run() {
        EngagementTracker engagement = this.tracker.runtime.engagementTracker;
        engagement.onPaused(this.elapsedRealtime);
        engagement.lastScreen = this.screen;
    }
}
