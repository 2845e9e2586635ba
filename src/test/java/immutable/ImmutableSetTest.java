/*
 * Checks the immutable collections only through what they do. ImmutableSet.of must drop repeats,
 * keep first-seen order, compare and hash like any Set, and refuse every change. It is expected to
 * give RegularImmutableSet for three distinct elements and SingletonImmutableSet for one. The
 * second test builds a RegularImmutableMap from one flat array of alternating keys and values, and
 * checks that its key and entry views read only the right slots.
 */
package immutable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImmutableSetTest {

    @Test
    public void hashedSetHoldsEachElementOnceAndRefusesChanges() {
        // Four arguments with "a" repeated give an expected size of 3, and the order check below
        // shows that the first "a" keeps its place.
        ImmutableSet set = ImmutableSet.of("a", "b", "c", "a");
        assertTrue(set instanceof RegularImmutableSet);
        assertEquals(3, set.size());
        assertTrue(set.contains("a") && set.contains("b") && set.contains("c"));
        assertFalse(set.contains("d"));
        assertFalse(set.contains(null));
        assertEquals(Arrays.asList("a", "b", "c"), new ArrayList<Object>(set));
        assertEquals("b", set.asList().get(1));
        HashSet<String> same = new HashSet<>(Arrays.asList("c", "b", "a"));
        // The HashSet is built in another order, so equality must rest on contents alone; Set's
        // hash contract, the sum of the element hashes, makes the two hashes equal.
        assertEquals(same, set);
        assertEquals(same.hashCode(), set.hashCode());
        try {
            set.add("d");
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        Iterator it = set.iterator();
        it.next();
        // After next(), remove() would be legal on a mutable iterator, so the exception comes from
        // the set refusing changes.
        try {
            it.remove();
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        ImmutableSet one = ImmutableSet.of("x", "x");
        assertTrue(one instanceof SingletonImmutableSet);
        assertEquals("[x]", one.toString());
        assertEquals(0, ImmutableSet.of().size());
    }

    @Test
    public void mapViewsReadTheAlternatingKeysAndValues() {
        // Slots 0 and 2 hold keys and slots 1 and 3 hold their values; the 2 matches the number of
        // pairs.
        RegularImmutableMap map = new RegularImmutableMap(new Object[] {"k1", "v1", "k2", "v2"}, 2);
        ImmutableMapKeySet keys = (ImmutableMapKeySet) map.keySet();
        assertEquals(2, keys.size());
        assertTrue(keys.contains("k2"));
        // "v1" sits in a value slot, so a key view that read every slot would wrongly find it.
        assertFalse(keys.contains("v1"));
        assertEquals(Arrays.asList("k1", "k2"), keys.asList());
        Object[] copy = new Object[2];
        assertEquals(2, keys.copyIntoArray(copy));
        assertEquals("k1", copy[0]);

        ImmutableMapEntrySet entries = (ImmutableMapEntrySet) map.entrySet();
        assertTrue(entries.contains(new AbstractMap.SimpleEntry<>("k1", "v1")));
        assertFalse(entries.contains(new AbstractMap.SimpleEntry<>("k1", "v2")));
        List<Object> listed = new ArrayList<Object>(entries);
        assertEquals(new AbstractMap.SimpleEntry<>("k2", "v2"), listed.get(1));
        assertEquals("v2", map.get("k2"));
    }
}
