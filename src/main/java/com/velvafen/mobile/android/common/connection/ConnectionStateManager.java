package com.velvafen.mobile.android.common.connection;

import com.velvafen.mobile.android.netty.NettyClient;

/** The state of the long connection that carries dispatched orders. */
public class ConnectionStateManager {
    private static final ConnectionStateManager instance = new ConnectionStateManager();

    public static ConnectionStateManager getInstance() {
        return instance;
    }

    public boolean isConnected() {
        return NettyClient.getInstance().isConnected();
    }
}
