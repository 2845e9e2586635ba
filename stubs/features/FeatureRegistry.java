// Stand-in for the Facebook SDK's FeatureManager (renamed features.FeatureRegistry): a feature is
// on once enabled; checkFeature runs a callback with its state.
package features;

import java.util.EnumSet;
import java.util.Set;

public final class FeatureRegistry {
    private static final Set<Feature> enabled = EnumSet.noneOf(Feature.class);

    private FeatureRegistry() {
    }

    public static synchronized boolean isEnabled(Feature feature) {
        return enabled.contains(feature);
    }

    public static synchronized void setEnabled(Feature feature, boolean on) {
        if (on) enabled.add(feature); else enabled.remove(feature);
    }

    /**
     * Answers at once from the local set; FeatureManager first loads fetched gatekeepers.
     */
    public static void checkFeature(Feature feature, FeatureCallback callback) {
        callback.onStateChanged(isEnabled(feature));
    }
}
