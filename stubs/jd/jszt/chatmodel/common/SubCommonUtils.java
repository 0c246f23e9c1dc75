package jd.jszt.chatmodel.common;

import jd.jszt.chatmodel.tools.CommonUtils;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;

/**
 * Stand-in for the jd.jszt IM SDK's session-id helper (not served): a message's session is the single-chat key of
 * its sender and receiver,
 * or that of the user with a vendor.
 */
public final class SubCommonUtils {

    public static String getSessionId(String myPin, BaseMessage message) {
        return CommonUtils.formatSingleSessionKey(message.from.app, message.from.pin, message.to.app, message.to.pin);
    }

    /** The session with a vendor, keyed as TcpDownChatTransfer keys it. */
    public static String getSessionId(String venderId) {
        return CommonUtils.formatCustomerSessionId(MyInfo.owner(), MyInfo.appId(), venderId);
    }
}
