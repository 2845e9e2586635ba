// Stands in for the Install Referrer library's ReferrerDetails (not served here); a is its
// bundle of details (e.g. "install_referrer").
package com.android.installreferrer.api;

import android.os.Bundle;

public class ReferrerDetails {
    public final Bundle a;

    public ReferrerDetails(Bundle details) {
        this.a = details;
    }
}
