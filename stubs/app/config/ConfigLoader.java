// Stands in for the Facebook SDK's AttributionIdentifiers lookup (renamed app.config.ConfigLoader):
// the identifiers of this install, read from the context.
package app.config;

import android.content.Context;

public final class ConfigLoader {
    private ConfigLoader() {}

    public static Config load(Context context) {
        if (context == null) {
            return null;
        }
        // This keeps only the package name; the SDK also holds advertiser ids.
        return new Config(context.getPackageName());
    }

    public static final class Config {
        public final String packageName;

        public Config(String packageName) {
            this.packageName = packageName;
        }
    }
}
