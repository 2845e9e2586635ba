/*
 * Optional that always holds a value: isPresent is always true, and get returns the stored
 * reference. Equality, hashing and toString all follow that reference.
 */
package optional;

public final class Present<T>
extends Optional<T> {
    public final T reference;
    private static final long serialVersionUID = 0L;

    @Override
    public final T get() {
        return this.reference;
    }

    @Override
    public final int hashCode() {
        // Like equals, this dereferences the reference, so the class assumes it is built with a
        // non-null value.
        return 1502476572 + this.reference.hashCode();
    }

    public Present(T t) {
        this.reference = t;
    }

    @Override
    public final String toString() {
        String string = String.valueOf(this.reference);
        // 13 presizes the builder for "Optional.of(" plus the closing parenthesis.
        return new StringBuilder(string.length() + 13).append("Optional.of(").append(string).append(")").toString();
    }

    @Override
    public final boolean isPresent() {
        return true;
    }

    @Override
    public final boolean equals(Object object) {
        if (object instanceof Present) {
            Present present = (Present)object;
            return this.reference.equals(present.reference);
        }
        return false;
    }
}
