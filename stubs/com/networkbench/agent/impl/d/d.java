// Stand-in for Tingyun's agent log factory (APM SDK, not served; obfuscated name): one shared log.
package com.networkbench.agent.impl.d;

public class d {
    private static final c LOG = new c();

    public static c a() {
        return LOG;
    }
}
