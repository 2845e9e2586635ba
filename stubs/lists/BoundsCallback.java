// Stands in for RecyclerView's ViewBoundsCheck.Callback (package-private there), renamed lists.BoundsCallback.
package lists;

import android.view.View;

public interface BoundsCallback {
    View getChildAt(int index);

    int getExtent();

    int getContentEnd();

    int getInsetTop(View view);

    int getInsetBottom(View view);
}
