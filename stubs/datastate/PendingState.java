// Stands in for DataStore's ReadException state (a read that failed and is to be retried).
package datastate;

public final class PendingState extends DataState {
    public final Throwable readException;

    public PendingState(Throwable readException, int version) {
        super(version);
        this.readException = readException;
    }
}
