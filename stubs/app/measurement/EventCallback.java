// Stands in for the measurement service's event-callback Binder interface (not served).
package app.measurement;

import android.os.IInterface;

public interface EventCallback extends IInterface {
}
