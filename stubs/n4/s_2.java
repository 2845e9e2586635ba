// Stand-in for kotlin's EmptySet (R8 name n4.s_2).
package n4;

import java.util.Collections;
import java.util.Set;

public final class s_2 {
    public static final Set<Object> b = Collections.emptySet();

    private s_2() {
    }
}
