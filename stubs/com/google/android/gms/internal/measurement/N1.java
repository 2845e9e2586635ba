// Stand-in for the Facebook SDK's crash-shield switch that R8 merged into this name: c is on once
// CrashShield is enabled.
package com.google.android.gms.internal.measurement;

public final class N1 {
    public static volatile boolean c;

    private N1() {
    }
}
