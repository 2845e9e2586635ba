// Stand-in for the holder of a gms task (R8 name l1.p_2): b is the completion source.
package l1;

public class p_2 {
    public final Object b;

    public p_2(Object source) {
        this.b = source;
    }
}
