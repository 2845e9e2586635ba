// Stands in for androidx.core's ListViewAutoScrollHelper state (private there), renamed
// widget.ListAutoScrollHelper, that its scroll task (DispatchTask kind 5) reads: the target view and
// list, the clamped scroller and the flags.
package widget;

import android.view.View;
import android.widget.ListView;

public class ListAutoScrollHelper {
    /** The ramp-up/ramp-down scroller (AutoScrollHelper.ClampedScroller). */
    public static class Scroller {
        public long startTime, deltaTime, stopTime = -1L;
        /** ramp-up and ramp-down durations in ms */
        public int rampUpDuration = 500, rampDownDuration = 500;
        /** value at stop, target velocity (px per ms) and direction (-1, 0 or 1) */
        public float stopValue, targetVelocity;
        public int direction;

        /** The ramp value at now: rises over rampUpDuration, then falls over rampDownDuration after a stop. */
        public float getValueAt(long now) {
            if (now < startTime) return 0f;
            if (stopTime < 0 || now < stopTime) {
                return Math.min(1f, Math.max(0f, (now - startTime) / (float) rampUpDuration)) * 0.5f;
            }
            float out = Math.min(1f, Math.max(0f, (now - stopTime) / (float) rampDownDuration));
            return (1f - stopValue) + stopValue * out;
        }
    }

    public View target;
    public ListView listTarget;
    public final Scroller scroller = new Scroller();
    public boolean animating, needsReset, needsCancel;

    /** Whether the list can still scroll in the scroller's direction. */
    public boolean shouldAnimate() {
        int dir = scroller.direction;
        return dir != 0 && listTarget != null && listTarget.canScrollList(dir);
    }
}
