// Stands in for the measurement library's component base (zzgx): the runtime it belongs to, under
// both names the callers use.
package app.measurement;

public abstract class BaseComponent {
    public final MeasurementRuntime app;
    public final MeasurementRuntime runtime;

    public BaseComponent(MeasurementRuntime runtime) {
        this.app = runtime;
        this.runtime = runtime;
    }
}
