/*
 * Three-argument callback that returns one object, marked as a Kotlin function type.
 */
package app.callback;

import kotlin.Function;

public interface TernaryCallback extends Function {
    Object combine(Object a, Object b, Object c);
}
