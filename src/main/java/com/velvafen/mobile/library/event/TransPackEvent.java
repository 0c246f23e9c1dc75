package com.velvafen.mobile.library.event;

import com.velvafen.mobile.library.netty.model.TransPack;

/**
 * Posted on the event bus for each pack that the older socket client (library NettyClient) receives.
 */
public class TransPackEvent {

    private final TransPack transPack;

    public TransPackEvent(TransPack transPack) {
        this.transPack = transPack;
    }

    public TransPack getTransPack() {
        return transPack;
    }
}
