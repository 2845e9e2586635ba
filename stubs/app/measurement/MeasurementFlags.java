// Stands in for the measurement library's flag definitions (zzfx): name and default value.
package app.measurement;

public final class MeasurementFlags {
    public static final MeasurementFlags SESSION_TIMEOUT = new MeasurementFlags("measurement.session_timeout_millis", 1800000L);

    public final String name;
    public final long defaultValue;

    public MeasurementFlags(String name, long defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
