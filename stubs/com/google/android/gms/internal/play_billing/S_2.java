// Stands in for Guava's UnmodifiableIterator inside Play Billing's shaded Guava (not served).
package com.google.android.gms.internal.play_billing;

import java.util.Iterator;

public abstract class S_2 implements Iterator {
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
