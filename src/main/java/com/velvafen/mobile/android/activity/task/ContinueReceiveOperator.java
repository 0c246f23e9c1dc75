/*
 * Pairs a fixed button label with a ContinueReceiveClickListener built once in the constructor, so
 * getOperation returns the same listener each call; that listener reaches the detail activity
 * through outer.
 */
package com.velvafen.mobile.android.activity.task;

import android.view.View;

class ContinueReceiveOperator implements ActivityOrderDetailV2.ButtonOperator {
    private View.OnClickListener operator;
    final ActivityOrderDetailV2.ButtonOperatorFactory outer;

    @Override
    public View.OnClickListener getOperation() {
        return operator;
    }

    @Override
    public String getValue() {
        return "继续接单";
    }

    ContinueReceiveOperator(ActivityOrderDetailV2.ButtonOperatorFactory outer) {
        this.outer = outer;
        operator = new ContinueReceiveClickListener(this);
    }
}
