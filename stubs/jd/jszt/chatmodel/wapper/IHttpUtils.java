package jd.jszt.chatmodel.wapper;

/**
 * Stand-in for the jd.jszt IM SDK's HTTP settings (its request hosts and keys) (not served), as JIMServiceBusinessRegistry holds it; nothing built
 * calls its members yet.
 */
public interface IHttpUtils {
}
