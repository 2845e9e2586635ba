// Stand-in for the Facebook SDK's FeatureManager.Feature (renamed features.Feature).
package features;

public enum Feature {
    CrashShield, ThreadCheck, ErrorReport, AnrReport
}
