// Stand-in for WorkManager's WorkerWrapper (R8 name T0.p_2): N is its result future.
package T0;

import d1.j_2;

public class p_2 {
    public final j_2 N = new j_2();
}
