// Stands in for kotlinx.coroutines' internal NULL symbol, which a state flow stores in place of null.
package flowinternal;

public final class NullMarker {
    public static final Object NULL = new Object() {
        @Override
        public String toString() {
            return "<NULL>";
        }
    };

    private NullMarker() {}
}
