// Stand-in for the Facebook SDK's token-refresh batch callback (R8 name k1.d_2): the refresh
// result a, the token being refreshed b, whether permissions were collected c, the collected
// granted/declined/expired sets d, e, f and the manager g.
package k1;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class d_2 {
    /** What the refresh request returned: expires-at a, expires-in b (seconds), token c, data-access expiry d, graph domain e. */
    public static class RefreshResult {
        public int a, b;
        public Object c, d, e;
    }

    public final RefreshResult a = new RefreshResult();
    public final a_2 b;
    public final AtomicBoolean c = new AtomicBoolean(false);
    public final Set<String> d = new HashSet<>(), e = new HashSet<>(), f = new HashSet<>();
    public final f_2 g;

    public d_2(a_2 token, f_2 manager) {
        this.b = token;
        this.g = manager;
    }
}
