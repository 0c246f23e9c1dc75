package performance.jd.jdreportperformance.proxycallback;

/** Receives the reporter's own failures. */
public interface IExceptionReport {
    void reportException(String errType, String errDetail);
}
