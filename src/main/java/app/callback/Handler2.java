package app.callback;

import base.BaseCallback;

/** Marker interface that adds no methods of its own. */
public interface Handler2 extends BaseCallback {

}
