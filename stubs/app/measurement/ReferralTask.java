// Stands in for the measurement library's referral task (zzkv): records the campaign details an
// activity was opened with (utm parameters, gclid, referrer) as one entry in the runtime.
package app.measurement;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.main.ActivityCallbacks;

public final class ReferralTask implements Runnable {
    private static final String[] KEYS = {"utm_campaign", "utm_source", "utm_medium", "utm_term", "utm_content", "gclid"};
    private final ActivityCallbacks callbacks;
    private final boolean isNewInstance;
    private final Uri data;
    private final String source;
    private final String referrer;

    public ReferralTask(ActivityCallbacks callbacks, boolean isNewInstance, Uri data, String source, String referrer) {
        this.callbacks = callbacks;
        this.isNewInstance = isNewInstance;
        this.data = data;
        this.source = source;
        this.referrer = referrer;
    }

    @Override
    public void run() {
        Bundle campaign = new Bundle();
        for (String key : KEYS) {
            String value = this.data.getQueryParameter(key);
            if (!TextUtils.isEmpty(value)) {
                campaign.putString(key, value);
            }
        }
        if (!TextUtils.isEmpty(this.referrer)) {
            campaign.putString("referrer", this.referrer);
        }
        if (campaign.isEmpty()) {
            return;
        }
        campaign.putString("_cis", this.source);
        campaign.putBoolean("new_instance", this.isNewInstance);
        ((AppMeasurementHolder) this.callbacks.target).runtime.referrer.add(campaign);
    }
}
