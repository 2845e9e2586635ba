// Stand-in for Firebase Sessions' configuration as the event transform receives it (renamed
// sessions.SessionConfig).
package sessions;

public class SessionConfig {
    public final String appId;

    public SessionConfig(String appId) {
        this.appId = appId;
    }
}
