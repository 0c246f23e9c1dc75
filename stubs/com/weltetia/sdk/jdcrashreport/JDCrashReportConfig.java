package com.weltetia.sdk.jdcrashreport;

/** Stand-in for the weltetia crash-report SDK, which no registry serves: only the members this app calls. */
public class JDCrashReportConfig {

    public enum ReportMode {
        DEFAULT,
        CUSTOM
    }

    /** Decides per crash whether the SDK reports it (DEFAULT) or hands it to {@link #customReportCrash}. */
    public interface CustomCrashReporter {
        ReportMode getReportMode(String category, String detail);

        void customReportCrash(String category, String detail);
    }
}
