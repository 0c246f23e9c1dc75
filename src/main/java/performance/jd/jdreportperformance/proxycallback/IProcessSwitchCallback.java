package performance.jd.jdreportperformance.proxycallback;

/** Whether the strategy switches are fetched in the main process. */
public interface IProcessSwitchCallback {
    boolean isOpenMainProcess();
}
