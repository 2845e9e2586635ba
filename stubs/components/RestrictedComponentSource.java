// Stand-in for Firebase components' RestrictedComponentContainer (renamed
// components.RestrictedComponentSource): a map of instances and of sets by type.
package components;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RestrictedComponentSource implements ComponentSource {
    private final Map<QualifiedType, Object> instances = new HashMap<>();
    private final Map<QualifiedType, Set<Object>> sets = new HashMap<>();

    public void put(QualifiedType type, Object instance) {
        instances.put(type, instance);
    }

    @Override
    public Object get(QualifiedType type) {
        // No dependency check here; Firebase's RestrictedComponentContainer throws when an
        // undeclared type is requested.
        return instances.get(type);
    }

    @Override
    public Set<Object> getSet(QualifiedType type) {
        Set<Object> s = sets.get(type);
        return s == null ? Collections.emptySet() : Collections.unmodifiableSet(s);
    }
}
