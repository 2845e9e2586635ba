// Stand-in for androidx.activity.EdgeToEdge (activity 1.8.0+), which activity 1.2.4 lacks: built on
// core 1.5.0's WindowCompat, it draws the activity behind transparent system bars.
package androidx.activity;

import android.graphics.Color;
import android.view.Window;

import androidx.core.view.WindowCompat;

public final class EdgeToEdge {

    private EdgeToEdge() {
    }

    public static void enable(ComponentActivity activity) {
        Window window = activity.getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        // Unlike androidx, this adds no scrim and does not adjust the bar icon colours.
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }
}
