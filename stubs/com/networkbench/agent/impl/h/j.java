// Stand-in for Tingyun's socket event types (APM SDK, not served; obfuscated name), in the native collector's order.
package com.networkbench.agent.impl.h;

public enum j {
    SOCKET_DNS, SOCKET_CONNECT, SOCKET_SSL, SOCKET_WRITE, SOCKET_CONNECT_JAVA
}
