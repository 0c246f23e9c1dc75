// Stand-in for Tingyun's socket event key (APM SDK, not served; obfuscated name): an event type and its host.
package com.networkbench.agent.impl.h;

public class i {
    private final j type;
    private final String host;

    public i(j type, String host) {
        this.type = type;
        this.host = host;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof i)) {
            return false;
        }
        i k = (i) o;
        return type == k.type && (host == null ? k.host == null : host.equals(k.host));
    }

    @Override
    public int hashCode() {
        return type.hashCode() * 31 + (host == null ? 0 : host.hashCode());
    }
}
