// Stands in for a measurement-service parcel type (ServiceRequest; internal to the library, not served).
// No caller reads a member of it.
package app.measurement;

public class ServiceRequest {
}
