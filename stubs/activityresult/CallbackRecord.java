// Stands in for androidx.activity's ActivityResultRegistry.CallbackAndContract (private there).
package activityresult;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;

public final class CallbackRecord {
    public final ActivityResultContract contract;
    public final ActivityResultCallback callback;

    public CallbackRecord(ActivityResultContract contract, ActivityResultCallback callback) {
        this.contract = contract;
        this.callback = callback;
    }
}
