// Stands in for AccessibilityNodeProviderCompat's platform wrapper: the platform provider that
// hands its calls to the compat provider (here any object; the wrapper asks it for nothing).
package accessibility;

import android.view.accessibility.AccessibilityNodeProvider;

/**
 * Unlike the real wrapper, it never calls compat.
 */
public class NodeProviderWrapper extends AccessibilityNodeProvider {
    public final Object compat;

    public NodeProviderWrapper(Object compat) {
        this.compat = compat;
    }
}
