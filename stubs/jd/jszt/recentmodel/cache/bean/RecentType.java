package jd.jszt.recentmodel.cache.bean;

/** Stand-in for the jd.jszt IM SDK's session types (not served): a contact, group or vender session, as sessions and packets carry it. */
public final class RecentType {
    public static final int TYPE_CONTACT = 1;
    public static final int TYPE_GROUP = 2;
    public static final int TYPE_VENDER = 3;

    private RecentType() {
    }
}
