// Stand-in for kotlin's ArraysKt.contains(int[], int) (R8 name n4.i_2.L).
package n4;

public final class i_2 {
    private i_2() {
    }

    public static boolean L(int[] array, int element) {
        for (int v : array) {
            if (v == element) return true;
        }
        return false;
    }
}
