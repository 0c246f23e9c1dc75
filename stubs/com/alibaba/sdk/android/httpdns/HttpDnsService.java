/** Stand-in for Alibaba's HTTP DNS SDK, which no registry serves: only the members this app calls. */
package com.alibaba.sdk.android.httpdns;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Resolves host names through the system resolver and keeps the addresses found. getIpsByHostAsync
 * answers from what is kept (nothing the first time) and resolves the host in the background.
 */
public class HttpDnsService {
    private final Map<String, String[]> cache = new ConcurrentHashMap<>();
    private final ExecutorService resolver = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "httpdns");
        t.setDaemon(true);
        return t;
    });
    private boolean expiredIPEnabled;

    public void setPreResolveAfterNetworkChanged(boolean enable) {
    }

    public void setExpiredIPEnabled(boolean enable) {
        expiredIPEnabled = enable;
    }

    public String[] getIpsByHost(String host) {
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            String[] ips = new String[addresses.length];
            for (int i = 0; i < addresses.length; i++) {
                ips[i] = addresses[i].getHostAddress();
            }
            cache.put(host, ips);
            return ips;
        } catch (Exception e) {
            return expiredIPEnabled ? cache.get(host) : null;
        }
    }

    public String[] getIpsByHostAsync(final String host) {
        String[] ips = cache.get(host);
        resolver.execute(new Runnable() {
            @Override
            public void run() {
                getIpsByHost(host);
            }
        });
        return ips;
    }
}
