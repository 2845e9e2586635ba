// Stands in for a Firebase Sessions internal that wraps the provided session source.
package sessions;

public class SessionWrapper {
    public final SessionSource source;

    public SessionWrapper(SessionSource source) {
        this.source = source;
    }
}
