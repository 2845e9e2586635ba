// Stand-in for Firebase components' ComponentFactory (renamed components.ComponentCreator).
package components;

public interface ComponentCreator {
    Object create(ComponentSource source);
}
