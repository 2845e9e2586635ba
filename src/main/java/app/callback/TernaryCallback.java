package app.callback;

import base.BaseCallback;

public interface TernaryCallback extends BaseCallback {
    /**
     * Three untyped inputs give one untyped result; callers cast the return.
     */
    Object combine(Object a, Object b, Object c);
}
