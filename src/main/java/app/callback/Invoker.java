/*
 * Single-argument callback over plain objects, marked as a Kotlin function type.
 */
package app.callback;

import kotlin.Function;

public interface Invoker extends Function {
    Object invoke(Object obj);
}
