// Stands in for DataStore's internal State (renamed datastate.DataState): every state has a version.
package datastate;

public abstract class DataState {
    public final int version;

    protected DataState(int version) {
        this.version = version;
    }
}
