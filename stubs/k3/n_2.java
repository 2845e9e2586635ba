// Stand-in for Firebase components' OptionalProvider (R8 name k3.n_2): the waiting handler a and
// the delegate b, which is the empty provider d until set.
package k3;

import w3.a_2;
import w3.c_2;

public class n_2 implements c_2 {
    public static final c_2 d = () -> null;

    public a_2 a;
    public volatile c_2 b = d;

    public n_2(a_2 handler) {
        this.a = handler != null ? handler : p -> { };
    }

    @Override
    public Object get() {
        return b.get();
    }
}
