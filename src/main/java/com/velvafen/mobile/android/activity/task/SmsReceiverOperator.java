/*
 * Pairs a fixed button label with an SmsReceiverClickListener built once in the constructor, so
 * getOperation returns the same listener each call; that listener reaches the detail activity
 * through outer.
 */
package com.velvafen.mobile.android.activity.task;

import android.view.View;

class SmsReceiverOperator implements ActivityOrderDetailV2.ButtonOperator {
    final ActivityOrderDetailV2.ButtonOperatorFactory outer;
    private View.OnClickListener operator;

    @Override
    public View.OnClickListener getOperation() {
        return operator;
    }

    @Override
    public String getValue() {
        return "短信通知收货人";
    }

    SmsReceiverOperator(ActivityOrderDetailV2.ButtonOperatorFactory outer) {
        this.outer = outer;
        operator = new SmsReceiverClickListener(this);
    }
}
