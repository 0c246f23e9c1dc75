package risk.util;

/**
 * Stand-in for the risk SDK's cookie store (not in the first commit, served by no registry): the risk
 * server's cookie, which is set on its answers; there is no risk server here, so there is none (null).
 */
public final class CookieStore {
    public static String getCookie() {
        return null;
    }
}
