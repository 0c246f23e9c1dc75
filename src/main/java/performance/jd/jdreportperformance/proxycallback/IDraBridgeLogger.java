package performance.jd.jdreportperformance.proxycallback;

/** Replaces the reporter's logging: level is an android.util.Log priority. */
public interface IDraBridgeLogger {
    void log(int level, String tag, String msg);
}
