// Stand-in for the Facebook SDK's AccessToken (R8 name k1.a_2): token B, application id E, user id
// F, granted (y), declined (z) and expired (A) permissions, source C, expiry b, last refresh D,
// data-access expiry G and graph domain H.
package k1;

import java.util.Date;
import java.util.Set;

public class a_2 {
    public final String B, E, F, H;
    public final Set<String> y, z, A;
    public final Object C;
    public final Date b, D, G;

    public a_2(String token, String applicationId, String userId, Set<String> permissions,
            Set<String> declinedPermissions, Set<String> expiredPermissions, Object source,
            Date expires, Date lastRefresh, Date dataAccessExpiration, String graphDomain) {
        this.B = token;
        this.E = applicationId;
        this.F = userId;
        this.y = permissions;
        this.z = declinedPermissions;
        this.A = expiredPermissions;
        this.C = source;
        this.b = expires;
        this.D = lastRefresh;
        this.G = dataAccessExpiration;
        this.H = graphDomain;
    }
}
