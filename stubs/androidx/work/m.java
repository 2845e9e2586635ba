// Stand-in for WorkManager's ListenableWorker.Result.Retry (R8 name androidx.work.m).
package androidx.work;

public final class m {
    @Override
    public String toString() {
        return "Retry";
    }
}
