// Stands in for the platform GestureDetector.OnGestureListener as the lambda group names it.
package lists;

import android.view.GestureDetector;

public interface GestureHandler extends GestureDetector.OnGestureListener {
}
