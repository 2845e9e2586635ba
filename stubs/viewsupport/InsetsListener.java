// Stands in for androidx.core's OnApplyWindowInsetsListener as the lambda groups name it
// (viewsupport.InsetsListener with applyInsets): ViewCompat.setOnApplyWindowInsetsListener takes it.
package viewsupport;

import android.view.View;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public interface InsetsListener extends OnApplyWindowInsetsListener {
    WindowInsetsCompat applyInsets(View v, WindowInsetsCompat insets);

    @Override
    default WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        return applyInsets(v, insets);
    }
}
