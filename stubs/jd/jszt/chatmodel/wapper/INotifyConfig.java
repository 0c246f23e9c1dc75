package jd.jszt.chatmodel.wapper;

/**
 * Stand-in for the jd.jszt IM SDK's notification settings (not served), as JIMServiceBusinessRegistry holds it; nothing built
 * calls its members yet (the IM config service sets them; the defaults are unset).
 */
public interface INotifyConfig {
    default String getChannelID() { return null; }
    default String getChannelIDOld() { return null; }
    default String getChannelName() { return null; }
    default boolean handleNotify() { return false; }
    default String getNotifyEntry() { return null; }
    default int getNotificationIconRes() { return 0; }
}
