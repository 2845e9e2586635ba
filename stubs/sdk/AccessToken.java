// Stand-in for the Facebook SDK's AccessToken (renamed sdk.AccessToken): the token, application and
// user ids, granted, declined and expired permissions, source, expiry, last refresh, data-access
// expiry and graph domain.
package sdk;

import java.util.Date;
import java.util.Set;

public class AccessToken {
    public final String token, applicationId, userId, graphDomain;
    public final Set<String> permissions, declinedPermissions, expiredPermissions;
    public final Object source;
    public final Date expires, lastRefresh, dataAccessExpirationTime;

    public AccessToken(String token, String applicationId, String userId, Set<String> permissions,
            Set<String> declinedPermissions, Set<String> expiredPermissions, Object source,
            Date expires, Date lastRefresh, Date dataAccessExpirationTime, String graphDomain) {
        // Stores the arguments as given; the SDK rejects an empty token, application or user id
        // and keeps unmodifiable permission copies.
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
        this.permissions = permissions;
        this.declinedPermissions = declinedPermissions;
        this.expiredPermissions = expiredPermissions;
        this.source = source;
        this.expires = expires;
        this.lastRefresh = lastRefresh;
        this.dataAccessExpirationTime = dataAccessExpirationTime;
        this.graphDomain = graphDomain;
    }
}
