package jd.jszt.chatmodel.wapper;

/** Stand-in for the jd.jszt IM SDK's listener of event messages (not served): gets an event packet as its text. */
public interface IMsgEvent {
    void onReceiveEventMsg(String eventMsg);
}
