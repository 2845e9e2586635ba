// Stands in for the measurement library's activity record (obfuscated, not served): b the
// activity's id, y its class name, z the intent it was started with.
package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.content.Intent;

import java.util.Objects;

public final class Z_2 {
    public final int b;
    public final String y;
    public final Intent z;

    public Z_2(int id, String className, Intent intent) {
        this.b = id;
        this.y = className;
        this.z = intent;
    }

    public static Z_2 e(Activity activity) {
        return new Z_2(activity.hashCode(), activity.getClass().getCanonicalName(), activity.getIntent());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Z_2)) {
            return false;
        }
        Z_2 other = (Z_2) o;
        return this.b == other.b && Objects.equals(this.y, other.y);
    }

    @Override
    public int hashCode() {
        return this.b;
    }
}
