/*
 * Queues IPC requests through one process-wide client created lazily by getInstance, holding the
 * application context and a single-thread named scheduler. enqueue hands each request to the
 * current RequestQueue and returns the request's pending task for the caller to await.
 */
package messenger;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.util.concurrent.NamedThreadFactory;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import tasks.ResultTask;

public final class MessengerIpcClient {

    public static MessengerIpcClient instance;

    public final Context context;
    public final ScheduledExecutorService scheduler;
    public RequestQueue requestQueue = new RequestQueue(this);
    public int nextId = 1;

    public MessengerIpcClient(Context context, ScheduledExecutorService scheduler) {
        this.scheduler = scheduler;
        // The application context is kept instead of the caller's, because the instance lives in a
        // static field for the whole process.
        this.context = context.getApplicationContext();
    }

    /**
     * Class-level synchronization lets concurrent first calls build only one instance; later calls
     * ignore their context argument.
     */
    public static synchronized MessengerIpcClient getInstance(Context context) {
        if (instance == null) {
            instance = new MessengerIpcClient(context, Executors.unconfigurableScheduledExecutorService(
                    Executors.newScheduledThreadPool(1, new NamedThreadFactory("MessengerIpcClient"))));
        }
        return instance;
    }

    /**
     * Instance-level synchronization serializes adds and the swap of requestQueue, so two callers
     * never replace the queue at once.
     */
    public final synchronized ResultTask enqueue(Request request) {
        if (Log.isLoggable("MessengerIpcClient", Log.DEBUG)) {
            Log.d("MessengerIpcClient", "Queueing ".concat(request.toString()));
        }

        // A full or closed queue is replaced by a fresh one
        if (!requestQueue.add(request)) {
            requestQueue = new RequestQueue(this);
            requestQueue.add(request);
        }

        // The task is returned whichever queue accepted the request.
        return request.pending.task;
    }

}
