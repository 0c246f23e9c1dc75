package com.velvafen.mobile.android.common.connection;

import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.library.netty.NettyClient;

/**
 * The long connection of a logged-in courier (the netty client): checkConnection starts it again
 * when it has dropped, and getState names its state for the logs.
 */
public class ConnectionManager {
    private static final ConnectionManager INSTANCE = new ConnectionManager();

    private ConnectionManager() {
    }

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return NettyClient.getInstance().isConnected();
    }

    /** A logged-in courier whose connection has dropped gets it started again. */
    public void checkConnection() {
        if (Transporter.isLogin() && !isConnected()) {
            NettyClient.getInstance().start();
        }
    }

    public String getState() {
        if (isConnected()) {
            return "connected";
        }
        return Transporter.isLogin() ? "disconnected" : "logged out";
    }
}
