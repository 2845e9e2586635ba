// Stands in for androidx.core's ListViewAutoScrollHelper state (private there), renamed
// widget.ListAutoScrollHelper, that its scroll task (DispatchTask kind 5) reads: the target view
// (z, N), the clamped scroller (b) and the flags.
package widget;

import android.view.View;
import android.widget.ListView;

public class ListAutoScrollHelper {
    /** The ramp-up/ramp-down scroller (AutoScrollHelper.ClampedScroller). */
    public static class Scroller {
        /** start time, last delta time, stop time */
        public long e, f, g = -1L;
        /** ramp-up and ramp-down durations in ms */
        public int rampUp = 500, i = 500;
        /** value at stop, target velocity (px per ms) and direction (-1, 0 or 1) */
        public float h, d;
        public int direction;

        /** The ramp value at now: rises from 0 to 1 over rampUp, then falls over i after a stop. */
        public float a(long now) {
            if (now < e) return 0f;
            if (g < 0 || now < g) {
                return Math.min(1f, Math.max(0f, (now - e) / (float) rampUp)) * 0.5f;
            }
            float out = Math.min(1f, Math.max(0f, (now - g) / (float) i));
            return (1f - h) + h * out;
        }
    }

    public View z;
    public ListView N;
    public final Scroller b = new Scroller();
    /** animating, needs the first start, needs a cancel event */
    public boolean L, J, K;

    /** Whether the list can still scroll in the scroller's direction. */
    public boolean e() {
        int dir = b.direction;
        return dir != 0 && N != null && N.canScrollList(dir);
    }
}
