package jd.jszt.chatmodel.bean;

/** Stand-in for a message bean of the jd.jszt IM SDK (not served): read back from a stored row by its type. */
public class LocationMsgBean extends BaseMsgBean {
    private static final long serialVersionUID = 1L;

    public double locationX;
    public double locationY;
    public String label;
    public String image;
    public String title;
    public String url;
}
