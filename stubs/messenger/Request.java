// Stands in for play-services-cloud-messaging's request record (not served): one message to the
// Google Play services messenger and the task it completes.
package messenger;

import android.os.Bundle;

public class Request {
    public final int id;
    public final int what;
    public final Bundle data;
    public final PendingResult pending = new PendingResult();

    public Request(int id, int what, Bundle data) {
        this.id = id;
        this.what = what;
        this.data = data;
    }

    public void fail(Exception e) {
        this.pending.task.trySetException(e);
    }

    @Override
    public String toString() {
        return "Request { what=" + this.what + " id=" + this.id + " }";
    }
}
