// Stands in for the measurement library's settings (zzam): whether collection is on (the runtime's
// switch) and the flag values.
package app.measurement;

public class MeasurementSettings {
    private final MeasurementRuntime runtime;

    public MeasurementSettings(MeasurementRuntime runtime) {
        this.runtime = runtime;
    }

    public boolean isEnabled() {
        return this.runtime.isEnabled();
    }

    public long getValue(String appId, MeasurementFlags flag) {
        return flag.defaultValue;
    }
}
