// Stands in for a Play Billing internal (obfuscated play_billing.c0, a future whose value slot is
// updated through an AtomicReferenceFieldUpdater).
package com.google.android.gms.internal.play_billing;

public class c0 {
    public volatile Object value;
}
