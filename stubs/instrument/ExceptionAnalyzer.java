// Stand-in for the Facebook SDK's ExceptionAnalyzer switch (renamed instrument.ExceptionAnalyzer):
// enabled is on once CrashShield is enabled.
package instrument;

public final class ExceptionAnalyzer {
    public static volatile boolean enabled;

    private ExceptionAnalyzer() {
    }
}
