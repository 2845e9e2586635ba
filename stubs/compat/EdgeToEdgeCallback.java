// Stands in for Material's BottomSheetDialog.EdgeToEdgeCallback (material 1.5+): while the sheet
// is expanded to the top, the sheet is padded by the status-bar inset.
package compat;

import android.view.View;
import android.view.Window;
import androidx.core.view.WindowInsetsCompat;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class EdgeToEdgeCallback extends BottomSheetBehavior.BottomSheetCallback {
    private final View bottomSheet;
    private final WindowInsetsCompat insets;
    public Window window;

    public EdgeToEdgeCallback(View bottomSheet, WindowInsetsCompat insets) {
        this.bottomSheet = bottomSheet;
        this.insets = insets;
    }

    public void applyTo(Window window) {
        this.window = window;
        setPaddingForPosition(bottomSheet);
    }

    @Override
    public void onStateChanged(View sheet, int newState) {
        setPaddingForPosition(sheet);
    }

    @Override
    public void onSlide(View sheet, float slideOffset) {
        setPaddingForPosition(sheet);
    }

    private void setPaddingForPosition(View sheet) {
        if (sheet == null) {
            return;
        }
        int top = insets.getSystemWindowInsetTop();
        // Only the padding changes here; Material's callback also switches between light and dark
        // status-bar icons as the sheet crosses the inset.
        int padTop = sheet.getTop() < top ? top - sheet.getTop() : 0;
        sheet.setPadding(sheet.getPaddingLeft(), padTop, sheet.getPaddingRight(), sheet.getPaddingBottom());
    }
}
