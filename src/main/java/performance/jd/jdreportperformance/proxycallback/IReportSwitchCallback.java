package performance.jd.jdreportperformance.proxycallback;

/** Global switch: true closes all reporting. */
public interface IReportSwitchCallback {
    boolean isCloseReporting();
}
