// Stands in for play-services-basement's DynamiteModule.VersionPolicy.SelectionResult (not served).
package modules;

public final class ModuleSelection {
    public int localVersion;
    public int remoteVersion;
    /** 0 none, -1 local, 1 remote. */
    public int selection;
}
