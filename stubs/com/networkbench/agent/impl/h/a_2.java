// Stand-in for Tingyun's socket data store (APM SDK, not served; obfuscated name): the events kept by type and host,
// the connects waiting for their first write by fd, and which hosts are recorded (any named host, once per type).
package com.networkbench.agent.impl.h;

import com.networkbench.agent.impl.tracing.SocketEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class a_2 {
    private static final Map<i, SocketEvent> EVENTS = new ConcurrentHashMap<>();
    private static final Map<Integer, SocketEvent> PENDING = new ConcurrentHashMap<>();

    public static Map<i, SocketEvent> a() {
        return EVENTS;
    }

    public static Map<Integer, SocketEvent> b() {
        return PENDING;
    }

    /** A DNS lookup of host is recorded unless one is kept already. */
    public static boolean a(String host) {
        return host != null && !host.isEmpty() && !EVENTS.containsKey(new i(j.SOCKET_DNS, host));
    }

    /** A connect or handshake to host is recorded when the host is named. */
    public static boolean b(String host) {
        return host != null && !host.isEmpty();
    }
}
