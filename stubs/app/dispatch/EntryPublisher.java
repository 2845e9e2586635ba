// Stand-in for Firebase's DefaultUserAgentPublisher (as TaskDispatcher names it,
// app.dispatch.EntryPublisher): the user agent built from the registered library versions and
// those in the shared registrar (ObjectHolder(0), whose value is a set).
package app.dispatch;

import java.util.Set;

/**
 * There is no getUserAgent here, unlike Firebase's publisher.
 */
public class EntryPublisher {
    private final Set<?> entries;
    private final ObjectHolder registrar;

    public EntryPublisher(Set<?> entries, ObjectHolder registrar) {
        this.entries = entries;
        this.registrar = registrar;
    }

}
