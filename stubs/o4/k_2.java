// Stand-in for kotlin's SetBuilder (R8 name o4.k_2): an insertion-ordered set over a backing map b.
package o4;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class k_2 extends AbstractSet<Object> {
    /** The backing map; its keys are the set's elements. */
    public final LinkedHashMap<Object, Boolean> b = new LinkedHashMap<>();

    @Override
    public boolean add(Object e) {
        return b.put(e, Boolean.TRUE) == null;
    }

    @Override
    public Iterator<Object> iterator() {
        return b.keySet().iterator();
    }

    @Override
    public int size() {
        return b.size();
    }
}
