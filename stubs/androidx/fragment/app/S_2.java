// Stands in for FragmentManager's menu provider (fragment 1.4+, obfuscated S_2): a.s(menu) is the
// manager's dispatchPrepareOptionsMenu, which fragment 1.3.6 holds package-private.
package androidx.fragment.app;

import android.view.Menu;
import app.view.OnMenuListener;

public class S_2 implements OnMenuListener {
    public final Host a;

    public S_2(FragmentManager manager) {
        this.a = new Host(manager);
    }

    public static final class Host {
        public final FragmentManager manager;

        Host(FragmentManager manager) {
            this.manager = manager;
        }

        public boolean s(Menu menu) {
            return manager.dispatchPrepareOptionsMenu(menu);
        }
    }
}
