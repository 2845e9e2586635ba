/*
 * Robolectric checks of TaskDispatcher's paths as the screens use them. One test sends a
 * system-bar inset through four screens' root views and checks that each side lands in the
 * matching padding. The other runs the error-report kind against a folder that does not exist, and
 * passes as long as nothing throws.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.dalteria.talking_clock.R;
import com.dalteria.talking_clock.UI.Screen.DigitalClockListActivity;
import com.dalteria.talking_clock.UI.Screen.RemoveAdsActivity;
import com.dalteria.talking_clock.UI.Screen.StopwatchActivity;
import com.dalteria.talking_clock.UI.Screen.WallpaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The edge-to-edge padding the screens hand to TaskDispatcher (kinds 24, 26, 28 and 29). */
@RunWith(RobolectricTestRunner.class)
public class HubBTest {

    /** The system bars' insets reach the screen's root through its TaskDispatcher and pad it. */
    private static void assertRootPaddedBySystemBars(Class<? extends Activity> screen) {
        Activity a = Robolectric.buildActivity(screen).setup().get();
        View root = a.findViewById(R.id.main);
        // The four sides get different values, so a screen that swapped two sides or dropped one
        // would fail.
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(7, 48, 9, 56)).build();
        ViewCompat.dispatchApplyWindowInsets(root, insets);
        // The screen's simple name labels each assert, so a failure names the screen.
        String name = screen.getSimpleName();
        assertEquals(name, 7, root.getPaddingLeft());
        assertEquals(name, 48, root.getPaddingTop());
        assertEquals(name, 9, root.getPaddingRight());
        assertEquals(name, 56, root.getPaddingBottom());
    }

    /** Error reports (kind 2) from a report folder that is not there: nothing to send, no crash. */
    @Test
    public void errorReportsFromAMissingFolderSendNothing() {
        // Both statics are restored in finally, so later tests see reporting off and no report
        // folder.
        sdk.SdkSettings.enabled = true;
        instrument.InstrumentUtility.reportDir = new java.io.File("no-such-report-folder");
        try {
            // No assertion follows; the test passes when onStateChanged returns without an
            // exception.
            new TaskDispatcher(2).onStateChanged(true);
        } finally {
            sdk.SdkSettings.enabled = false;
            instrument.InstrumentUtility.reportDir = null;
        }
    }

    @Test
    public void screensPadTheirRootBySystemBarInsets() {
        assertRootPaddedBySystemBars(StopwatchActivity.class);
        assertRootPaddedBySystemBars(WallpaperActivity.class);
        assertRootPaddedBySystemBars(DigitalClockListActivity.class);
        assertRootPaddedBySystemBars(RemoveAdsActivity.class);
    }
}
