package web.urls;

/**
 * Hosts that server-sent links (an acknowledge URL of a push or dialog) are resolved against: the
 * default one, and the one of the land-delivery workbench (workBench = 1).
 */
public final class ServerHosts {

    private ServerHosts() {
    }

    public static String defaultHost() {
        return DadaApi.getDeliveryApiHost();
    }

    public static String workBenchHost() {
        return DadaApi.getExpHost();
    }
}
