// Stand-in for WorkManager's WorkForegroundRunnable (R8 name c1.s_2): b is its future and A the
// worker whose foreground info it asks for.
package c1;

import androidx.work.ListenableWorker;
import d1.j_2;

public class s_2 {
    public final j_2 b = new j_2();
    public ListenableWorker A;
}
