// Stands in for play-services-cloud-messaging's connection to the Google Play services messenger
// service (not served). It binds on the first request; when the service can't be bound, every
// queued request fails and the queue closes, so the client starts a new one next time.
package messenger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayDeque;

public final class RequestQueue implements ServiceConnection {
    private final MessengerIpcClient client;
    private final ArrayDeque<Request> queued = new ArrayDeque<>();
    private boolean binding;
    private boolean closed;

    public RequestQueue(MessengerIpcClient client) {
        this.client = client;
    }

    public synchronized boolean add(Request request) {
        if (this.closed) {
            return false;
        }
        this.queued.add(request);
        if (!this.binding) {
            this.binding = true;
            Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER").setPackage("com.google.android.gms");
            Context context = this.client.context;
            boolean bound;
            try {
                bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
            } catch (SecurityException e) {
                bound = false;
            }
            if (!bound) {
                close("Unable to bind to service");
            }
        }
        return true;
    }

    private void close(String reason) {
        this.closed = true;
        while (!this.queued.isEmpty()) {
            this.queued.poll().fail(new IllegalStateException(reason));
        }
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder service) {
        // The Play services messenger protocol is not available here; the requests can't be sent.
        close("Messenger protocol not available");
        this.client.context.unbindService(this);
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        close("Service disconnected");
    }
}
