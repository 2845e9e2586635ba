/*
 * Runnable that carries the boot receiver, the broadcast action, its context and its PendingResult
 * to a worker thread, where it calls BootReceiver.runOnReceive with them.
 */
package runners;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.dalteria.talking_clock.bengali.BootReceiver;

/** The boot receiver's background work, run on its worker thread (kind 3). */
public final class ReceiverTask implements Runnable {

    private final BootReceiver receiver;
    private final String action;
    private final Context context;
    private final BroadcastReceiver.PendingResult result;
    private final int kind;

    public ReceiverTask(BootReceiver receiver, String action, Context context,
                        BroadcastReceiver.PendingResult result, int kind) {
        this.receiver = receiver;
        this.action = action;
        this.context = context;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only kind 3 does any work; other kinds return without touching the receiver or the
        // PendingResult.
        if (kind == 3) BootReceiver.runOnReceive(receiver, action, context, result);
    }
}
