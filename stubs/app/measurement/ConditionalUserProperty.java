// Stands in for a measurement-service parcel type (ConditionalUserProperty; internal to the library, not served).
// No caller reads a member of it.
package app.measurement;

public class ConditionalUserProperty {
}
