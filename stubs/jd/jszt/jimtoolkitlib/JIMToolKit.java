package jd.jszt.jimtoolkitlib;

/**
 * Stand-in for the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: the native key store that hands out the keys the IM core encrypts its login and tracker ids with. The
 * stand-in holds no keys: both are empty.
 */
public final class JIMToolKit {
    private JIMToolKit() {
    }

    public static String getAuthKey() {
        return "";
    }

    public static String getTrackerKey() {
        return "";
    }
}
