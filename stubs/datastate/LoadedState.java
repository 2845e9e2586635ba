// Stands in for DataStore's Data state: a value read at a version.
package datastate;

public final class LoadedState extends DataState {
    public final Object value;

    public LoadedState(Object value, int version) {
        super(version);
        this.value = value;
    }
}
