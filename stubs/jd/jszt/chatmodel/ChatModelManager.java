package jd.jszt.chatmodel;

import android.content.Context;

import jd.jszt.jimcore.application.BaseCoreApplication;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcorewrapper.tcp.serviceManager.ServiceManager;

/**
 * Stand-in for the jd.jszt IM SDK's chat model manager (not served): only what the chat model files in the tree
 * call; its context is the application that the IM core holds.
 */
public final class ChatModelManager {
    private static final ChatModelManager INSTANCE = new ChatModelManager();

    private ChatModelManager() {
    }

    public static ChatModelManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return BaseCoreApplication.getApplication();
    }

    public void sendPacket(BaseMessage packet) {
        ServiceManager.getInstance().sendPacket(packet);
    }
}
