package jd.jszt.chatmodel.common;

import jd.jszt.chatmodel.tools.CommonUtils;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/**
 * Stand-in for the jd.jszt IM SDK's session-id helper (not served): a message's session is the single-chat key of
 * its sender and receiver.
 */
public final class SubCommonUtils {

    public static String getSessionId(String myPin, BaseMessage message) {
        return CommonUtils.formatSingleSessionKey(message.from.app, message.from.pin, message.to.app, message.to.pin);
    }
}
