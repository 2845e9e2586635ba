// Stands in for appcompat's DropDownListView under its renamed name (setListSelectionHidden is
// package-private in appcompat 1.3.1): only the member SettingsSelectionListener calls.
package widget;

import android.content.Context;
import android.widget.ListView;

/** The list of a drop-down popup, which can hide its selection highlight while touched. */
public class DropDownList extends ListView {
    public boolean listSelectionHidden;

    public DropDownList(Context context) {
        super(context);
    }

    public void setListSelectionHidden(boolean hidden) {
        listSelectionHidden = hidden;
        // Appcompat's setter only stores the flag; this stub also fades the selector and redraws
        // at once.
        getSelector().setAlpha(hidden ? 0 : 255);
        invalidate();
    }
}
