package app.callback;

import base.BaseCallback;

public interface Invoker extends BaseCallback {
    /**
     * Argument and result are plain Objects, so callers cast as needed.
     */
    Object invoke(Object obj);
}
