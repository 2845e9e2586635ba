// Stand-in for the Facebook SDK's instrument report file filters (renamed features.ReportFileFilter):
// kind 3 takes crash-shield reports, kind 4 error reports, by file name prefix.
package features;

import java.io.File;
import java.io.FileFilter;

public class ReportFileFilter implements FileFilter {
    public final int kind;

    public ReportFileFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(File file) {
        String name = file.getName();
        String prefix = kind == 3 ? "shield_log_" : kind == 4 ? "error_log_" : "";
        return name.startsWith(prefix) && name.endsWith(".json");
    }
}
