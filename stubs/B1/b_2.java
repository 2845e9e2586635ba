// Stands in for the Facebook SDK's view-hierarchy text reader (obfuscated B1.b_2).
package B1;

import android.view.View;
import android.widget.TextView;

public final class b_2 {
    private b_2() {}

    /** The text a clicked view shows, or null when it shows none. */
    public static String b(View view, String pathId) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text == null ? null : text.toString();
        }
        return null;
    }
}
