package jd.jszt.chatmodel.wapper;

/**
 * Stand-in for the jd.jszt IM SDK's HTTP settings (its request hosts and keys) (not served), as JIMServiceBusinessRegistry holds it; nothing built
 * calls its members yet (the IM config service sets them; the defaults are unset).
 */
public interface IHttpUtils {
    default String getType() { return null; }
    default String getPType() { return null; }
    default String getRequestUrl() { return null; }
    default String getKeyUrl(String key) { return null; }
    default String getSmileyUrl() { return null; }
    default String getAuthorization() { return null; }
    default String getAccessKey() { return null; }
    default String getSwitchHost() { return null; }
}
