// Stands in for a renamed library marker interface (contracts.HolderContract) that ObjectHolder implements; it declares no members.
package contracts;

public interface HolderContract {
}
