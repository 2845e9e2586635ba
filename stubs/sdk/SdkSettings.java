// Stand-in for the Facebook SDK's auto-logging setting (renamed sdk.SdkSettings): off unless set.
package sdk;

public final class SdkSettings {
    /**
     * The SDK's default is on.
     */
    public static volatile boolean enabled;

    private SdkSettings() {
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
