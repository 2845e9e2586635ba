// Stand-in for the Facebook SDK's token-refresh batch callback (renamed sdk.TokenRefreshCallback):
// the refresh result, the token being refreshed, whether permissions were collected, the collected
// granted/declined/expired sets and the manager.
package sdk;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class TokenRefreshCallback {
    /** What the refresh request returned: expires-at, expires-in (seconds), token, data-access expiry, graph domain. */
    public static class RefreshResult {
        public int expiresAt, expiresIn;
        public Object accessToken, dataAccessExpirationTime, graphDomain;
    }

    public final RefreshResult refreshResult = new RefreshResult();
    public final AccessToken token;
    public final AtomicBoolean permissionsCallSucceeded = new AtomicBoolean(false);
    public final Set<String> permissions = new HashSet<>(), declinedPermissions = new HashSet<>(),
            expiredPermissions = new HashSet<>();
    public final AccessTokenManager manager;

    public TokenRefreshCallback(AccessToken token, AccessTokenManager manager) {
        this.token = token;
        this.manager = manager;
    }
}
