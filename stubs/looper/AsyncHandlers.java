// Stands in for HandlerCompat's API 28 helper: an asynchronous Handler on the given looper.
package looper;

import android.os.Handler;
import android.os.Looper;

public final class AsyncHandlers {
    private AsyncHandlers() {}

    public static Handler create(Looper looper) {
        return Handler.createAsync(looper);
    }
}
