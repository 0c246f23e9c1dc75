package jd.jszt.recentmodel.cache.bean;

/** Stand-in for the jd.jszt IM SDK's session option flags (not served): the bit of a muted session. */
public final class RecentOpt {
    public static final int IS_MUTE_MODE = 2;

    private RecentOpt() {
    }

    public static boolean isMuteMode(int opt) {
        return (opt & IS_MUTE_MODE) != 0;
    }

    public static final int IS_TOP = 1;
    public static final int IS_AT_ME = 4;

    public static int setTop(int opt, boolean top) {
        return top ? opt | IS_TOP : opt & ~IS_TOP;
    }

    public static int setMuteMode(int opt, boolean mute) {
        return mute ? opt | IS_MUTE_MODE : opt & ~IS_MUTE_MODE;
    }

    public static boolean isATMe(int opt) {
        return (opt & IS_AT_ME) != 0;
    }
}
