// Stands in for androidx.profileinstaller's ProfileInstaller.DiagnosticsCallback (not served here).
package profiling;

public interface InstallDiagnostics {
    void onDiagnosticCompressed();

    void onResultCode(int resultCode, Object data);
}
