/*
 * Forwards clicks on the stopwatch controls to static dispatch methods of StopwatchActivity,
 * passing the bound activity and the clicked view. One class serves every button, told apart only
 * by the kind fixed at construction.
 */
package com.dalteria.talking_clock.UI.Screen;

import android.view.View;

public final class StopwatchClickListener implements View.OnClickListener {
    public final int kind;
    public final StopwatchActivity activity;

    public StopwatchClickListener(StopwatchActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 to 2 map to back, start/pause and lap clicks. Any other kind is treated as reset.
        switch (kind) {
            case 0: StopwatchActivity.dispatchBackClick(activity, view); break;
            case 1: StopwatchActivity.dispatchStartPauseClick(activity, view); break;
            case 2: StopwatchActivity.dispatchLapClick(activity, view); break;
            default: StopwatchActivity.dispatchResetClick(activity, view); break;
        }
    }
}
