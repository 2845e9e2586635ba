// Stand-in for the cancelled result of Guava's AbstractFuture (R8 name d1.a_2).
package d1;

public final class a_2 {
    public final boolean a;
    public final Throwable b;

    public a_2(boolean interrupted, Throwable cause) {
        this.a = interrupted;
        this.b = cause;
    }
}
