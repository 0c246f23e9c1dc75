package jd.jszt.chatmodel.wapper;

/**
 * Stand-in for the jd.jszt IM SDK's listener of message tasks (not served), as JIMServiceBusinessRegistry holds it; nothing built
 * calls its members yet.
 */
public interface IMsgTask {
}
