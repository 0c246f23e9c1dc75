package risk.sdk.core.net;

/**
 * Stand-in for the risk SDK's server settings (not in the first commit, served by no registry), which
 * `risk/facade/RiskRequester` posts to. There is no risk server here: the address is empty, which the HTTP
 * stand-in answers as a bad parameter.
 */
public final class ServerConfig {
    public static String getRequestUrl() {
        return "";
    }
}
