package jd.jszt.chatmodel;

import jd.jszt.chatmodel.define.ChatViewInput;
import jd.jszt.chatmodel.service.IChatModelListener;
import jd.jszt.chatmodel.service.IChatViewModel;

/** Stand-in for the jd.jszt IM SDK's entry point (not served). */
public final class ChatSDKWrapper {
    private ChatSDKWrapper() {
    }

    public static IChatViewModel initChat(ChatViewInput input, IChatModelListener listener) {
        return null;
    }
}
