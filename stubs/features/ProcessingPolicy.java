// Stand-in for the Facebook SDK's data-processing check (renamed features.ProcessingPolicy):
// restricted while limited data use is set.
package features;

public final class ProcessingPolicy {
    public static volatile boolean limitedDataUse;

    private ProcessingPolicy() {
    }

    public static boolean isRestricted() {
        return limitedDataUse;
    }
}
