/*
 * Registers a contract and callback pair with an ActivityResultRegistry while the lifecycle owner
 * is started, and withdraws it on stop or destroy. On ON_START it puts a CallbackRecord into the
 * registry's map e under the key. It then passes the callback any value held for that key in the
 * registry's map f, and any ActivityResult saved in its bundle g. Values from f reach the callback
 * unchanged, while bundle results go through the contract's parseResult first. ON_STOP only
 * removes the record from e, and ON_DESTROY calls the registry's f with the key.
 */
package activityresult;

import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import bundles.BundleUtils;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ActivityResultLifecycleObserver implements LifecycleEventObserver {
    public final ActivityResultCallback callback;
    public final ActivityResultContract contract;
    public final String key;
    public final ActivityResultRegistry registry;

    public ActivityResultLifecycleObserver(ActivityResultRegistry activityResultRegistry, String key, ActivityResultCallback activityResultCallback, ActivityResultContract resultContract) {
        this.registry = activityResultRegistry;
        this.key = key;
        this.callback = activityResultCallback;
        this.contract = resultContract;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        ActivityResultRegistry activityResultRegistry = this.registry;
        Map map = activityResultRegistry.e;
        Lifecycle.Event startEvent = Lifecycle.Event.ON_START;
        String str = this.key;
        if (startEvent == event) {
            Bundle bundle = activityResultRegistry.g;
            LinkedHashMap linkedHashMap = activityResultRegistry.f;
            CallbackRecord callbackRecord = new CallbackRecord(this.contract, this.callback);
            // put replaces any record left under the same key, so each start installs this
            // observer's current pair.
            map.put(str, callbackRecord);
            // Deliver results that arrived while the observer was stopped.
            if (linkedHashMap.containsKey(str)) {
                Object obj = linkedHashMap.get(str);
                // The value is removed before the callback runs, so a later start does not deliver
                // it a second time.
                linkedHashMap.remove(str);
                this.callback.onActivityResult(obj);
            }
            // A result can come from both sources on one start: the value from f is delivered
            // first, then the parsed bundle result.
            ActivityResult activityResult = (ActivityResult) BundleUtils.getParcelable(str, bundle);
            if (activityResult != null) {
                bundle.remove(str);
                this.callback.onActivityResult(this.contract.parseResult(activityResult.getResultCode(), activityResult.getData()));
                return;
            }
            return;
        }
        Lifecycle.Event stopEvent = Lifecycle.Event.ON_STOP;
        if (stopEvent == event) {
            map.remove(str);
        } else if (Lifecycle.Event.ON_DESTROY == event) {
            activityResultRegistry.f(str);
        }
    }
}
