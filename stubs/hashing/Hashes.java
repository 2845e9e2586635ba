// Stands in for Guava's collect.Hashing.smear (shaded Guava, not served).
package hashing;

public final class Hashes {
    private Hashes() {}

    public static int mixHash(int hashCode) {
        return (int) (0x1b873593L * Integer.rotateLeft((int) (hashCode * 0xcc9e2d51L), 15));
    }
}
