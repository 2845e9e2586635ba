// Stand-in for the Facebook SDK's GraphRequest.Callback (R8 name k1.w_2).
package k1;

public interface w_2 {
    void a(E_2 response);
}
