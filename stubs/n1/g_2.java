// Stand-in for a library's request retry buffer (R8 name n1.g_2): the adapter ids that succeed (a)
// or may retry (b_3), the pending items b() and the retry count e.
package n1;

import java.util.ArrayList;
import java.util.List;

public final class g_2 {
    public static int[] a = new int[0];
    public static int[] b_3 = new int[0];
    public static int e;
    private static final List<Object> pending = new ArrayList<>();

    private g_2() {
    }

    public static List<Object> b() {
        return pending;
    }
}
