// Stand-in for kotlin's set builder finish (R8 name b.a_2.c): SetBuilder.build().
package b;

import o4.k_2;

public final class a_2 {
    private a_2() {
    }

    /** Ends building: the same set, now handed on as the result. */
    public static k_2 c(k_2 set) {
        return set;
    }
}
