/*
 * Callbacks that ChannelHandler invokes for connection, exception and decoded TransPack events.
 */
package com.velvafen.mobile.android.netty;

import com.velvafen.mobile.android.netty.model.TransPack;

public interface MessageHandler {
    void onConnected();

    void onExceptionCaught(Throwable cause);

    void onTransPackReceived(TransPack pack);
}
