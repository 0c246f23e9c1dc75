/*
 * Shared failure messages, recognition state codes (0 recognizing, 1 success, -1 failed), and the
 * two data keys for the card's front and back.
 */
package com.jd.aips.verify.idcard;

import common.annotation.ClassMarker;

@ClassMarker
public final class Constants {
    public static final String STR_SERVICE_UNAVILIBAL = "服务不可用";
    public static final String STR_NO_RETRY_COUNT = "没有重试次数了";
    public static final String STR_USER_CANCEL = "用户取消";
    public static final int RECOGNIZING = 0;
    public static final int RECOGNIZE_SUCCESS = 1;
    public static final int RECOGNIZE_FAILED = -1;
    @ClassMarker
    public interface DataName {
        String ID_CARD_FRONT = "idcardFront";
        String ID_CARD_BACK = "idCardBack";
    }
}
