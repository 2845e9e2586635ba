// Stands in for the Facebook SDK's view-hierarchy text reader (renamed app.suggestedevents.ViewTexts).
package app.suggestedevents;

import android.view.View;
import android.widget.TextView;

public final class ViewTexts {
    private ViewTexts() {}

    /** The text a clicked view shows, or null when it shows none. */
    public static String textOf(View view, String pathId) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text == null ? null : text.toString();
        }
        return null;
    }
}
