// Stands in for Room's Migration (not served here): a step from one schema version to another.
package migrations;

/**
 * Lacks Room's abstract migrate(db) step.
 */
public class SchemaMigration {
    public final int fromVersion;
    public final int toVersion;

    public SchemaMigration(int fromVersion, int toVersion) {
        this.fromVersion = fromVersion;
        this.toVersion = toVersion;
    }

    @Override
    public String toString() {
        return "Migration(" + fromVersion + "->" + toVersion + ")";
    }
}
