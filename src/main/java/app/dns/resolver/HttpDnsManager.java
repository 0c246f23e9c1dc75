package app.dns.resolver;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * HTTP DNS for the hosts of HostReplaceList. No HTTP DNS service is linked into this build, so no
 * host resolves here and callers fall back to the system DNS; load errors are still counted per
 * host.
 */
public final class HttpDnsManager {

    private static final ConcurrentHashMap<String, Integer> errorCounts = new ConcurrentHashMap<>();

    private HttpDnsManager() {
    }

    /** (Re)starts HTTP DNS, at start and after each "a_jd_http_dns_switch" update: error counts start afresh. */
    public static void initHttpDns(Context context) {
        errorCounts.clear();
    }

    /** The resolved IP for host, or null when none is known (then the system DNS is used). */
    public static String getIpByHost(String host) {
        return null;
    }

    /** Counts a failed load of host (failed = true), or clears its count after a good one. */
    public static void updateErrorCount(String host, boolean failed) {
        if (TextUtils.isEmpty(host)) {
            return;
        }
        if (failed) {
            errorCounts.merge(host, 1, Integer::sum);
        } else {
            errorCounts.remove(host);
        }
    }

    /** True once a load of host has failed since its last good load. */
    public static boolean isDenied(String host) {
        return !TextUtils.isEmpty(host) && errorCounts.containsKey(host);
    }
}
