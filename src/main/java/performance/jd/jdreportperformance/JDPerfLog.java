/*
 * Logging stub: logInfo discards its arguments, and log is the constant false.
 */
package performance.jd.jdreportperformance;

public class JDPerfLog {

    public static final boolean log = false;

    public static void logInfo(String TAG, String response){
    }
}
