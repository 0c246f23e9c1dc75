package performance.jd.jdreportperformance.bizmonitor;

/** One business monitoring event: its business id, event name and page, stamped with the time it was made. */
public class BizMonitorParam {
    public String bizId;
    public String eventName;
    public String page;
    private final long occurTime = System.currentTimeMillis();

    /** When the event happened, in epoch milliseconds, as a string. */
    public String getOccurTime() {
        return String.valueOf(occurTime);
    }
}
