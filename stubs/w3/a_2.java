// Stand-in for Firebase components' Deferred.DeferredHandler (R8 name w3.a_2).
package w3;

public interface a_2 {
    void a(c_2 provider);
}
