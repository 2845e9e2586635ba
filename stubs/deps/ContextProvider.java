// Stands in for javax.inject.Provider as datatransport uses it for the Context.
package deps;

public interface ContextProvider {
    Object get();
}
