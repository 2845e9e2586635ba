/*
 * Checks that MemoizingSupplier and LazySupplier call their delegate once and then keep returning
 * the first value, and that LazySupplier then drops its delegate. It also checks that
 * FixedSupplier returns its value and equals another built from the same value.
 */
package optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupplierTest {

    @Test
    public void memoizingSuppliersAskTheirDelegateOnce() {
        // A one-slot array is used because a lambda can only capture effectively final locals; it
        // counts the delegate's calls across both suppliers.
        int[] calls = {0};
        Supplier delegate = () -> ++calls[0];

        MemoizingSupplier memo = new MemoizingSupplier(delegate);
        assertEquals(1, memo.get());
        assertEquals(1, memo.get());
        assertEquals(1, calls[0]);
        assertEquals("Suppliers.memoize(<supplier that returned 1>)", memo.toString());

        // The delegate is shared, so its next call returns 2; getting 2 twice while the count
        // stops at 2 shows exactly one fresh call.
        LazySupplier lazy = new LazySupplier(delegate);
        assertEquals(2, lazy.get());
        assertEquals(2, lazy.get());
        assertEquals(2, calls[0]);
        assertNull(lazy.delegate);
        assertEquals("Suppliers.memoize(<supplier that returned 2>)", lazy.toString());

        FixedSupplier fixed = new FixedSupplier("x");
        assertEquals("x", fixed.get());
        assertEquals(new FixedSupplier("x"), fixed);
    }
}
