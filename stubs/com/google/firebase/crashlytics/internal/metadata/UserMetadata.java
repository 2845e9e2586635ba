// Stand-in for Crashlytics' UserMetadata: b(meta, rollouts) writes the rollout assignments.
package com.google.firebase.crashlytics.internal.metadata;

import java.util.ArrayList;
import java.util.List;

public class UserMetadata {
    public final List<Object> rollouts = new ArrayList<>();

    public static void b(UserMetadata meta, List<?> rolloutsState) {
        synchronized (meta.rollouts) {
            meta.rollouts.clear();
            meta.rollouts.addAll(rolloutsState);
        }
    }
}
