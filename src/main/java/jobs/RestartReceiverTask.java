/*
 * Runnable that carries the receiver, its context and its PendingResult to a worker thread, where
 * it calls ExactAlarmPermissionReceiver.runOnReceive with them.
 */
package jobs;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.dalteria.talking_clock.bengali.ExactAlarmPermissionReceiver;

/** The exact-alarm permission receiver's background work, run on its worker thread (kind 7). */
public final class RestartReceiverTask implements Runnable {

    private final ExactAlarmPermissionReceiver receiver;
    private final Context context;
    private final BroadcastReceiver.PendingResult result;
    private final int kind;

    public RestartReceiverTask(ExactAlarmPermissionReceiver receiver, Context context,
                               BroadcastReceiver.PendingResult result, int kind) {
        this.receiver = receiver;
        this.context = context;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only kind 7 does any work; any other kind makes run return without touching the receiver
        // or the PendingResult.
        if (kind == 7) ExactAlarmPermissionReceiver.runOnReceive(receiver, context, result);
    }
}
