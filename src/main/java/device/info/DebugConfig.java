/*
 * Holds process-wide static switches and an application Context for the helpers in this package.
 * The debug flag decides whether caught exceptions print stack traces, verbose is a separate flag,
 * and init only stores the Context.
 */
package device.info;

import android.content.Context;

/**
 * desc   : Debug相关配置
 */
public class DebugConfig {
    
    public static boolean debug = false;
    public static Context context;
    public static boolean verbose = false;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        DebugConfig.context = context;
    }

    public static void init(Context context) {
        setContext(context);
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setVerbose(boolean verbose) {
        DebugConfig.verbose = verbose;
    }

    /** Detailed logging of the device info collection (the verbose flag). */
    public static void setLogEnabled(boolean enabled) {
        // Changes only verbose; the debug flag that controls stack-trace printing is left as it
        // was.
        setVerbose(enabled);
    }

    public static void setDebug(boolean debug) {
        DebugConfig.debug = debug;
    }

}
