// Stands in for DataStore's UnInitialized state.
package datastate;

public final class InitialState extends DataState {
    public static final InitialState INSTANCE = new InitialState();

    private InitialState() {
        super(-1);
    }
}
