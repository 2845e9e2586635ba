// Stand-in for the Facebook SDK's AccessTokenManager (renamed sdk.AccessTokenManager): the current
// token, the refresh-in-progress flag, and its companion whose getInstance() gives the shared
// manager.
package sdk;

import java.util.concurrent.atomic.AtomicBoolean;

public class AccessTokenManager {
    public static final Companion companion = new Companion();

    public static final class Companion {
        private AccessTokenManager instance;

        public synchronized AccessTokenManager getInstance() {
            if (instance == null) instance = new AccessTokenManager();
            return instance;
        }
    }

    public volatile AccessToken currentAccessToken;
    public final AtomicBoolean tokenRefreshInProgress = new AtomicBoolean(false);

    /** Sets the current token; save asks to persist it (this stand-in keeps it in memory). */
    public void setCurrentAccessToken(AccessToken token, boolean save) {
        // Sends no token-change broadcast, unlike the SDK.
        this.currentAccessToken = token;
    }
}
