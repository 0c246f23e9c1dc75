package performance.jd.jdreportperformance.proxycallback;

/** Extra device and user info sent with each report. */
public interface IExtInfoProxy {
    String getUUID();

    String getUserModel();
}
