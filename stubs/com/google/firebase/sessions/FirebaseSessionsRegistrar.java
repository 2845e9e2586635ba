// Stand-in for Firebase Sessions' component registrar factories: a(source) and b(source) build
// the registrar's components from a component source.
package com.google.firebase.sessions;

import components.QualifiedType;
import components.RestrictedComponentSource;

public final class FirebaseSessionsRegistrar {
    private FirebaseSessionsRegistrar() {
    }

    /** The sessions component: the source's context entry. */
    public static Object a(RestrictedComponentSource source) {
        return source.get(QualifiedType.of(android.content.Context.class));
    }

    /** The sessions settings component: the source's sessions entry. */
    public static Object b(RestrictedComponentSource source) {
        return source.get(QualifiedType.of(sessions.SessionSource.class));
    }
}
