package jd.jszt.chatmodel.wapper;

/**
 * Stand-in for the jd.jszt IM SDK's default IHttpUtils (not served), which JIMServiceBusinessRegistry hands out until the
 * host app registers its own.
 */
public class DefaultHttpUtils implements IHttpUtils {
}
