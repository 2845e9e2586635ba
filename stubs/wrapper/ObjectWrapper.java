// Stands in for play-services-basement's IObjectWrapper (not served): a Binder handle to an object.
package wrapper;

import android.os.IInterface;

public interface ObjectWrapper extends IInterface {
}
