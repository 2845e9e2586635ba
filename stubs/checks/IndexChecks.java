// Stands in for Guava's Preconditions.checkElementIndex (shaded Guava, not served).
package checks;

public final class IndexChecks {
    private IndexChecks() {}

    public static int checkElementIndex(int index, int size) {
        // A negative size gives IndexOutOfBounds here; Guava throws IllegalArgumentException.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index (" + index + ") must be in [0, " + size + ")");
        }
        return index;
    }
}
