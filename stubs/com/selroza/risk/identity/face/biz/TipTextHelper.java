/**
 * Stand-in for the face-verification SDK's prompt texts (not served): the hint shown for the current action or
 * detector state; with no detector only the general hint is given.
 */
package com.selroza.risk.identity.face.biz;

public class TipTextHelper {

    public String getTipTextByActionType(int actionType) {
        return "请保持正脸在取景框内";
    }

    public String getSilentTipTextByCallbackType(int callbackType) {
        return "请保持正脸在取景框内";
    }
}
