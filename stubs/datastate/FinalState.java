// Stands in for DataStore's Final state (the store is closed).
package datastate;

public final class FinalState extends DataState {
    public final Throwable finalException;

    public FinalState(Throwable finalException) {
        super(Integer.MAX_VALUE);
        this.finalException = finalException;
    }
}
