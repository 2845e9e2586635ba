/*
 * Base type for an optional value: subclasses report presence and return the value.
 */
package optional;

import java.io.Serializable;

public abstract class Optional<T> implements Serializable {
    private static final long serialVersionUID = 0L;

    public abstract T get();

    public abstract boolean isPresent();
}
