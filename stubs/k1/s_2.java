// Stands in for the Facebook SDK's FacebookSdk under its obfuscated name k1.s_2: c() = getExecutor.
package k1;

import java.util.concurrent.Executor;
import sdk.SdkState;

public final class s_2 {
    private s_2() {}

    public static Executor c() {
        return SdkState.executor();
    }
}
