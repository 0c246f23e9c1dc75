/** Stand-in for the core business monitor SDK, which no registry serves: only the members this app calls. */
package performance.jd.jdreportperformance.bizmonitor;

public final class JdBizMonitor {

    private static final JdBizMonitor INSTANCE = new JdBizMonitor();

    private boolean initialized;

    private JdBizMonitor() {
    }

    public static JdBizMonitor getInstance() {
        return INSTANCE;
    }

    /** Run again after each "a_core_business_monitor" update; the SDK is absent, so nothing is reported. */
    public synchronized void init() {
        initialized = true;
    }
}
