// Stand-in for Firebase Sessions' SessionEvents.SESSION_EVENT_ENCODER (renamed
// sessions.SessionEventCodec): an event as JSON text.
package sessions;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionEventCodec {
    public static final SessionEventCodec ENCODER = new SessionEventCodec();

    private SessionEventCodec() {
    }

    public String encode(SessionEvent event) {
        try {
            // Omits the application info Firebase's encoder writes.
            return new JSONObject().put("event_type", "SESSION_START")
                    .put("session_id", event.sessionId)
                    .put("event_timestamp_us", event.timestampUs).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
