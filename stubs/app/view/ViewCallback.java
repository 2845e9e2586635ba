// Stand-in for a renamed library internal (an accessibility command on a view): only what
// app.audio.ServiceAction implements.
package app.view;

import android.view.View;

public interface ViewCallback {
    boolean onViewAction(View view);
}
