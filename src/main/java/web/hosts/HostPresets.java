package web.hosts;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import web.urls.DadaApi;

/**
 * The preset hosts that the debug host switcher (DebugHostSwitcher) offers for each backend, in the
 * order of the environments: online (0), ndev (1), qa (2), the same hosts that the one-tap
 * environment switch (ActivityDebugEnv) writes. A backend the environment switch does not set
 * offers only its online host.
 */
public final class HostPresets {

    private HostPresets() {
    }

    public static List<String> apiHosts() {
        return Arrays.asList(DadaApi.API_HOST_ONLINE, "http://api.ndev.courier.example/", "http://api.qa.courier.example/");
    }

    public static List<String> expHosts() {
        return Arrays.asList(DadaApi.EXP_HOST_ONLINE, "http://exp.ndev.courier.example/", "http://exp.qa.courier.example/");
    }

    public static List<String> inshopHosts() {
        return Arrays.asList(DadaApi.INSHOP_HOST_ONLINE, "http://inshop-api.ndev.courier.example/", "http://inshop.qa.courier.example/");
    }

    public static List<String> deliveryApiHosts() {
        return Arrays.asList(DadaApi.DELIVERY_API_HOST_ONLINE, "http://delivery-api.ndev.courier.example/", "http://delivery-api.qa.courier.example/");
    }

    public static List<String> youjianHosts() {
        return Arrays.asList(DadaApi.YOUJIAN_HOST_ONLINE, "https://youjian-api.ndev.courier.example", "https://youjian-api.qa.courier.example");
    }

    public static List<String> fenviVexHosts() {
        return Arrays.asList(DadaApi.FENVIVEX_HOST_ONLINE, "http://van-api.ndev.courier.example", "https://van-api.qa.courier.example");
    }

    public static List<String> truckHosts() {
        return Arrays.asList(DadaApi.TRUCK_HOST_ONLINE, "http://exp-truck-api.ndev.courier.example", "https://exp-truck-api.qa.courier.example");
    }

    public static List<String> dadaExpressHosts() {
        return Collections.singletonList(DadaApi.DADA_EXPRESS_HOST_ONLINE);
    }
}
