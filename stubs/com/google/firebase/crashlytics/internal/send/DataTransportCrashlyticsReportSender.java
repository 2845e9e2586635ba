// Stand-in for Crashlytics' DataTransportCrashlyticsReportSender: a(report) encodes a report to
// the bytes datatransport sends.
package com.google.firebase.crashlytics.internal.send;

import java.nio.charset.StandardCharsets;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

public final class DataTransportCrashlyticsReportSender {
    private DataTransportCrashlyticsReportSender() {
    }

    public static byte[] a(CrashlyticsReport report) {
        return report == null ? new byte[0] : report.json.getBytes(StandardCharsets.UTF_8);
    }
}
