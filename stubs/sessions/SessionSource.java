// Stands in for a Firebase Sessions internal (the value its provider hands out), renamed sessions.SessionSource.
package sessions;

public class SessionSource {
}
