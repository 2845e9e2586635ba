// Stand-in for Firebase Sessions' component registrar factories: sessionsComponent(source) and
// sessionsSettingsComponent(source) build the registrar's components from a component source.
package com.google.firebase.sessions;

import components.QualifiedType;
import components.RestrictedComponentSource;

public final class FirebaseSessionsRegistrar {
    private FirebaseSessionsRegistrar() {
    }

    /** The sessions component: the source's context entry. */
    public static Object sessionsComponent(RestrictedComponentSource source) {
        return source.get(QualifiedType.of(android.content.Context.class));
    }

    /** The sessions settings component: the source's sessions entry. */
    public static Object sessionsSettingsComponent(RestrictedComponentSource source) {
        return source.get(QualifiedType.of(sessions.SessionSource.class));
    }
}
