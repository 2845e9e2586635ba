// Stands in for the measurement library's activity record (not served), renamed
// app.measurement.ActivityRecord: the activity's id, its class name and the intent it was started
// with.
package app.measurement;

import android.app.Activity;
import android.content.Intent;

import java.util.Objects;

public final class ActivityRecord {
    public final int id;
    public final String className;
    public final Intent intent;

    public ActivityRecord(int id, String className, Intent intent) {
        this.id = id;
        this.className = className;
        this.intent = intent;
    }

    public static ActivityRecord of(Activity activity) {
        return new ActivityRecord(activity.hashCode(), activity.getClass().getCanonicalName(), activity.getIntent());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ActivityRecord)) {
            return false;
        }
        ActivityRecord other = (ActivityRecord) o;
        return this.id == other.id && Objects.equals(this.className, other.className);
    }

    @Override
    public int hashCode() {
        return this.id;
    }
}
