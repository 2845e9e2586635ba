// Stand-in for the Facebook SDK's AccessTokenAppIdPair (R8 name l1.b_2).
package l1;

import java.util.Objects;

public class b_2 {
    public final String a, b;

    public b_2(String accessToken, String applicationId) {
        this.a = accessToken;
        this.b = applicationId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof b_2 && Objects.equals(((b_2) o).a, a) && Objects.equals(((b_2) o).b, b);
    }

    @Override
    public int hashCode() {
        return Objects.hash(a, b);
    }
}
