// Stands in for a renamed library marker interface (factories.HolderBinding) that ObjectHolder implements; it declares no members.
package factories;

public interface HolderBinding {
}
