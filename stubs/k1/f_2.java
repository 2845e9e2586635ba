// Stand-in for the Facebook SDK's AccessTokenManager (R8 name k1.f_2): the current token c, the
// refresh-in-progress flag d, and its companion f whose k() gives the shared manager.
package k1;

import java.util.concurrent.atomic.AtomicBoolean;

public class f_2 {
    public static final Companion f = new Companion();

    public static final class Companion {
        private f_2 instance;

        public synchronized f_2 k() {
            if (instance == null) instance = new f_2();
            return instance;
        }
    }

    public volatile a_2 c;
    public final AtomicBoolean d = new AtomicBoolean(false);

    /** Sets the current token; save asks to persist it (this stand-in keeps it in memory). */
    public void c(a_2 token, boolean save) {
        this.c = token;
    }
}
