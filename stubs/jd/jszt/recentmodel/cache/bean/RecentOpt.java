package jd.jszt.recentmodel.cache.bean;

/** Stand-in for the jd.jszt IM SDK's session option flags (not served): the bit of a muted session. */
public final class RecentOpt {
    public static final int IS_MUTE_MODE = 2;

    private RecentOpt() {
    }

    public static boolean isMuteMode(int opt) {
        return (opt & IS_MUTE_MODE) != 0;
    }
}
