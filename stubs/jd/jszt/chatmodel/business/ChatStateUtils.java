package jd.jszt.chatmodel.business;

import android.text.TextUtils;

import jd.jszt.chatmodel.common.SubCommonUtils;
import jd.jszt.chatmodel.protocol.TcpChatMessageBase;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;

/**
 * Stand-in for the jd.jszt IM SDK's state step of a received chat message (not served), written from its caller
 * TcpDownPullResult and from ChatDownBusiness: before it is stored, a pulled message gets its session, and its read
 * state from its direction (0: sent by the user, 2: received and not read yet).
 */
public final class ChatStateUtils {
    private ChatStateUtils() {
    }

    public static void scheduleChatDownState(TcpChatMessageBase msg) {
        if (TextUtils.isEmpty(msg.sessionId)) {
            msg.sessionId = TextUtils.isEmpty(msg.gid) ? SubCommonUtils.getSessionId(MyInfo.myPin(), msg) : msg.gid;
        }
        msg.readState = msg.direction == 2 ? 2 : 0;
    }
}
