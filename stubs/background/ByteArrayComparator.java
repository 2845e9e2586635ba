// Stands in for a library Comparator shared by several selectors (not served); selector 4 is Volley's
// ByteArrayPool.BUF_COMPARATOR: byte arrays in ascending order of length.
package background;

import java.util.Comparator;

public final class ByteArrayComparator implements Comparator {
    public final int kind;

    public ByteArrayComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (this.kind) {
            case 4:
                return ((byte[]) a).length - ((byte[]) b).length;
            default:
                throw new UnsupportedOperationException("comparator kind " + this.kind);
        }
    }
}
