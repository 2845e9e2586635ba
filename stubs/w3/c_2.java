// Stand-in for Firebase components' Provider (R8 name w3.c_2).
package w3;

public interface c_2 {
    Object get();
}
