// Stands in for Material's BottomSheetDialog as the lambda group reads it (material 1.5+ keeps the
// sheet container and its edge-to-edge callback in fields; 1.4.0 has neither).
package compat;

import android.content.Context;
import android.widget.FrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class SheetDialog extends BottomSheetDialog {
    public FrameLayout container;
    public EdgeToEdgeCallback edgeCallback;

    public SheetDialog(Context context) {
        super(context);
        container = new FrameLayout(context);
    }
}
