// Stands in for play-services-tasks' TaskCompletionSource as the messenger client reads it (not
// served): the task a request completes.
package messenger;

import tasks.ResultTask;

public final class PendingResult {
    public final ResultTask task = new ResultTask();
}
