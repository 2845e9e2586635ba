// Stands in for a Material view's edge-to-edge inset holder: the three insets it keeps, then refresh()
// pads the view by them.
package panels;

import android.view.View;

public class InsetPanel {
    public final View view;
    public int insetBottom;
    public int insetLeft;
    public int insetRight;

    public InsetPanel(View view) {
        this.view = view;
    }

    public void refresh() {
        if (view != null) {
            view.setPadding(insetLeft, view.getPaddingTop(), insetRight, insetBottom);
        }
    }
}
