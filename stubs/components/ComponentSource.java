// Stand-in for Firebase components' ComponentContainer (renamed components.ComponentSource).
package components;

import java.util.Set;

public interface ComponentSource {
    Object get(QualifiedType type);

    Set<Object> getSet(QualifiedType type);
}
