/*
 * Pairs a name with the service clock's elapsedRealtime reading taken at construction.
 */
package app.measurement;

public final class NamedTimestamp {
  public final long timestamp;
  
  public final String name;
  
  public NamedTimestamp(AppMeasurementService service, String name) {
    this.name = name;
    this.timestamp = service.clock().elapsedRealtime();
  }
}
