package jd.jszt.recentmodel.cache.bean;

/** Stand-in for the jd.jszt IM SDK's session types (not served). */
public final class RecentType {
    public static final String TYPE_CONTACT = "contact";
    public static final String TYPE_VENDER = "vender";
    public static final String TYPE_GROUP = "group";

    private RecentType() {
    }
}
