// Stands in for a Facebook SDK callback interface (renamed sdk.SdkListener) that the referrer hook is handed.
package sdk;

public interface SdkListener {
}
