// Stands in for androidx.activity's ActivityResultRegistry in the form the code reads it (its fields
// read from outside, which the served class keeps private): e holds the live callbacks by key, f
// results parsed while no callback was live, g raw results still to be parsed.
package activityresult;

import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ActivityResultRegistry {
    public final Map e = new HashMap();
    public final LinkedHashMap f = new LinkedHashMap();
    public final Bundle g = new Bundle();

    /** Ties the key's callback to owner's lifecycle: live from ON_START to ON_STOP. */
    public final void register(String key, LifecycleOwner owner, androidx.activity.result.contract.ActivityResultContract contract,
            androidx.activity.result.ActivityResultCallback callback) {
        // Unlike androidx, this returns no launcher, assigns no request code and does not throw
        // when owner is already started.
        owner.getLifecycle().addObserver(new ActivityResultLifecycleObserver(this, key, callback, contract));
    }

    /** Unregisters key: drops its callback and any result still waiting for it. */
    public final void f(String key) {
        this.e.remove(key);
        this.f.remove(key);
        this.g.remove(key);
    }
}
