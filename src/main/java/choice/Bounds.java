/*
 * Plain mutable holder of four float edges and an int flag set.
 */
package choice;

public final class Bounds {
    public int flags;
    public float left;
    public float top;
    public float right;
    public float bottom;
}
