// Stands in for a measurement-service parcel type (ServiceContext; internal to the library, not served).
// No caller reads a member of it.
package app.measurement;

public class ServiceContext {
}
