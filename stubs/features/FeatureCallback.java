// Stand-in for the Facebook SDK's FeatureManager.Callback (renamed features.FeatureCallback).
package features;

public interface FeatureCallback {
    void onStateChanged(boolean enabled);
}
