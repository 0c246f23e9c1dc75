package com.velvafen.mobile.library.netty;

/**
 * The socket address that the server hands out (NettyStartSubscriber reads it from the answer's
 * content); NettyClient keeps it for later restarts.
 */
public class NettyConfigInfo {

    private String ip;
    private int port;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
