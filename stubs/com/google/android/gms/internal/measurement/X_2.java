// Stands in for the measurement library's initialization parameters (obfuscated, not served):
// z collection enabled, y session timeout, B app id, A extra flags.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public class X_2 {
    public boolean z = true;
    public long y;
    public String B;
    public Bundle A;
}
