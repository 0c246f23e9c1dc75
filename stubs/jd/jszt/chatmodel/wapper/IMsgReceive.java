package jd.jszt.chatmodel.wapper;

/**
 * Stand-in for the jd.jszt IM SDK's listener of received messages (not served), as JIMServiceBusinessRegistry holds it; nothing built
 * calls its members yet (the IM config service hands them to the host).
 */
public interface IMsgReceive {
    void onReceiveMsg(jd.jszt.chatmodel.bean.BaseMsgBean msg);
}
