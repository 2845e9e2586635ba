// Stand-in for FirebaseCrashlytics: a(e) records a non-fatal exception (kept in memory here).
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseCrashlytics {
    public static final List<Throwable> recorded = new ArrayList<>();

    private FirebaseCrashlytics() {
    }

    public static synchronized void a(Throwable exception) {
        if (exception != null) recorded.add(exception);
    }
}
