// Stands in for the measurement library's shaded Guava Supplier (obfuscated name, not served).
package com.google.android.gms.internal.measurement;

public interface E2_2 extends optional.Supplier {
}
