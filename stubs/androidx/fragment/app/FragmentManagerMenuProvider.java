// Stands in for FragmentManager's menu provider (fragment 1.4+), renamed FragmentManagerMenuProvider:
// fragmentManager.dispatchPrepareOptionsMenu(menu) is the manager's own, which fragment 1.3.6 holds
// package-private.
package androidx.fragment.app;

import android.view.Menu;
import app.view.OnMenuListener;

public class FragmentManagerMenuProvider implements OnMenuListener {
    public final Host fragmentManager;

    public FragmentManagerMenuProvider(FragmentManager manager) {
        this.fragmentManager = new Host(manager);
    }

    public static final class Host {
        public final FragmentManager manager;

        Host(FragmentManager manager) {
            this.manager = manager;
        }

        public boolean dispatchPrepareOptionsMenu(Menu menu) {
            return manager.dispatchPrepareOptionsMenu(menu);
        }
    }
}
