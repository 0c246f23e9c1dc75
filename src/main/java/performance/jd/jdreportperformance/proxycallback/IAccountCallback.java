package performance.jd.jdreportperformance.proxycallback;

/** Supplies the account id sent with each report. */
public interface IAccountCallback {
    String getAccountId();
}
