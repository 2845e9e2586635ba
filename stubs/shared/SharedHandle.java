// Stands in for a renamed library marker interface (shared.SharedHandle) that ObjectHolder implements; it declares no members.
package shared;

public interface SharedHandle {
}
