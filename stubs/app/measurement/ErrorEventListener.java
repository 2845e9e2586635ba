// Stands in for the measurement library's error-event callback.
package app.measurement;

import android.os.Bundle;

public interface ErrorEventListener {
    void onError(String origin, String name, Bundle params);
}
