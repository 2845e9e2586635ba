package app.callback;

import kotlin.Function;

/** Marker interface that adds no methods of its own. */
public interface Handler2 extends Function {

}
