package com.velvafen.mobile.library.netty;

import com.velvafen.mobile.library.netty.model.TransPack;

/**
 * Callbacks that ChannelHandler invokes, each while a wake lock is held.
 */
interface MessageHandler {

    public void onConnected();//连接成功

    public void onTransPackReceived(TransPack transPack);

    public void onExceptionCaught(Throwable e);
}
