package app.net.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The "Domain-Name" keys that the app's endpoints carry, with the base URL ApiContainer routes
 * each one to under the current host settings. Keys that ApiContainer does not route are left out.
 */
public final class DomainRegistry {

    private static final String[] DOMAINS = {
            "api", "color-gateway", "dada-express",
            "delivery-apiv1", "delivery-apiv2", "delivery-apiv3", "delivery-apiv4", "delivery-apiv5", "delivery-apiv6",
            "luodiv1", "luodiv2", "luodiv4", "inshopv1", "inshopv2", "inshopv4",
            "exp-truck-apiv1", "exp-truck-apiv2", "youjian-apiv1", "locationv1"
    };

    private DomainRegistry() {
    }

    public static Map<String, String> getAllDomains() {
        Map<String, String> domains = new LinkedHashMap<>();
        for (String domain : DOMAINS) {
            String base = ApiContainer.domainBase(domain);
            if (base != null) {
                domains.put(domain, base);
            }
        }
        return domains;
    }
}
