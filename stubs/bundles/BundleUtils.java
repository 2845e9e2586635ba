// Stands in for androidx.core's BundleCompat.getParcelable (not in the served core).
package bundles;

import android.os.Bundle;

public final class BundleUtils {
    private BundleUtils() {}

    public static Object getParcelable(String key, Bundle bundle) {
        return bundle.getParcelable(key);
    }
}
