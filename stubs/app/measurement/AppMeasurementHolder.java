// Stands in for the measurement library's holder handed to the activity callbacks (zzlj's owner).
package app.measurement;

public class AppMeasurementHolder {
    public final MeasurementRuntime runtime;

    public AppMeasurementHolder(MeasurementRuntime runtime) {
        this.runtime = runtime;
    }
}
