package jd.jszt.recentmodel.define;

/** Stand-in for the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: a conversation's last message as its row keeps it: the message's type and its bean as JSON. */
public class RecentContent {
    public int msgType;
    public String msgBean;
}
