// Stand-in for Firebase Sessions' SessionEvent (renamed sessions.SessionEvent).
package sessions;

public class SessionEvent {
    public final String sessionId;
    public final long timestampUs;

    public SessionEvent(String sessionId, long timestampUs) {
        this.sessionId = sessionId;
        this.timestampUs = timestampUs;
    }
}
