// Stand-in for Firebase's DefaultUserAgentPublisher (as TaskDispatcher names it,
// app.dispatch.EntryPublisher): the user agent built from the registered library versions and
// those in the shared registrar (ObjectHolder(0), whose value is a set).
package app.dispatch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class EntryPublisher {
    private final Set<?> entries;
    private final ObjectHolder registrar;

    public EntryPublisher(Set<?> entries, ObjectHolder registrar) {
        this.entries = entries;
        this.registrar = registrar;
    }

    /** "name/version" of every entry, sorted and joined by spaces. */
    public String getUserAgent() {
        List<String> parts = new ArrayList<>();
        for (Object e : entries) parts.add(String.valueOf(e));
        Object shared = registrar.getValue();
        if (shared instanceof Set) {
            synchronized (shared) {
                for (Object e : (Set<?>) shared) parts.add(String.valueOf(e));
            }
        }
        Collections.sort(parts);
        return String.join(" ", parts);
    }
}
