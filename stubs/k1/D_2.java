// Stand-in for the Facebook SDK's GraphRequestBatch (R8 name k1.D_2): A holds its batch callbacks.
package k1;

import java.util.ArrayList;
import java.util.List;

public class D_2 {
    public final List<Object> A = new ArrayList<>();
}
