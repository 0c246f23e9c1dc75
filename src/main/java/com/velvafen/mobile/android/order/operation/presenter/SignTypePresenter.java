package com.velvafen.mobile.android.order.operation.presenter;

import com.velvafen.mobile.android.pojo.SmsSignType;

/**
 * Keeps the sign type (who signs for the receiver) chosen for the order being delivered, for the
 * screens of the delivery flow; null while none is chosen.
 */
public class SignTypePresenter {

    private static final SignTypePresenter INSTANCE = new SignTypePresenter();

    private SmsSignType signType;

    public static SignTypePresenter getInstance() {
        return INSTANCE;
    }

    public SmsSignType getSignType() {
        return signType;
    }
}
