package app.dns.resolver;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

import app.net.api.DomainRegistry;

/**
 * The hosts whose requests may go through HTTP DNS (HttpDnsManager): the hosts of the app's own
 * API domains (DomainRegistry).
 */
public final class HostReplaceList {

    private HostReplaceList() {
    }

    public static boolean isReplaceHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        Map<String, String> domains = DomainRegistry.getAllDomains();
        if (domains == null) {
            return false;
        }
        for (String baseUrl : domains.values()) {
            if (!TextUtils.isEmpty(baseUrl) && host.equalsIgnoreCase(Uri.parse(baseUrl).getHost())) {
                return true;
            }
        }
        return false;
    }
}
