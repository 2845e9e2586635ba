// Stands in for the Facebook SDK's FacebookSdk (renamed sdk.SdkState; also
// app.core.AppContextProvider): the application context, the graph path prefix and the executor.
package sdk;

import android.content.Context;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class SdkState {
    public static final SdkState INSTANCE = new SdkState();
    private static volatile Context applicationContext;
    private static volatile Executor executor;

    private SdkState() {}

    /** Keeps the application context; the SDK reads it through context(). */
    public static void init(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context context() {
        if (applicationContext == null) {
            // The SDK throws FacebookSdkNotInitializedException instead.
            throw new IllegalStateException("The SDK has not been initialized, make sure to call init() first.");
        }
        return applicationContext;
    }

    public static String pathPrefix() {
        return "https://graph.facebook.com";
    }

    public static synchronized Executor executor() {
        if (executor == null) {
            // A single thread runs all SDK work here, unlike the SDK's shared thread pool.
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }
}
