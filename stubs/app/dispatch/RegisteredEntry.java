// Stand-in for Firebase's LibraryVersion (as TaskDispatcher names it, app.dispatch.RegisteredEntry):
// a library name and its version.
package app.dispatch;

public class RegisteredEntry {
    public final String name;
    public final String version;

    public RegisteredEntry(String name, String version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public String toString() {
        return name + "/" + version;
    }
}
