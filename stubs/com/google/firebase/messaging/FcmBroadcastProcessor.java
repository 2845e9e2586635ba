// Stand-in for FCM's FcmBroadcastProcessor continuations: c(task) gives the result code of a start
// (500 on failure); d(task) gives 403 when the start was refused, else the result as it is.
package com.google.firebase.messaging;

import app.tasks.PendingTask;

public final class FcmBroadcastProcessor {
    private FcmBroadcastProcessor() {
    }

    public static Object c(PendingTask task) {
        return task.isSuccessful() ? Integer.valueOf(-1) : Integer.valueOf(500);
    }

    public static Object d(PendingTask task) {
        return task.isSuccessful() ? Integer.valueOf(-1) : Integer.valueOf(403);
    }
}
