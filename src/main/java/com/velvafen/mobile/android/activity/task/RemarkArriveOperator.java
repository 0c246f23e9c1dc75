/*
 * Pairs a fixed button label with a RemarkArriveClickListener built once in the constructor, so
 * getOperation returns the same listener each call; that listener reaches the detail activity
 * through outer.
 */
package com.velvafen.mobile.android.activity.task;

import android.view.View;

class RemarkArriveOperator implements ActivityOrderDetailV2.ButtonOperator {
    private View.OnClickListener operator;
    final ActivityOrderDetailV2.ButtonOperatorFactory outer;

    @Override
    public View.OnClickListener getOperation() {
        return operator;
    }

    @Override
    public String getValue() {
        return "重新标记送达";
    }

    RemarkArriveOperator(ActivityOrderDetailV2.ButtonOperatorFactory outer) {
        this.outer = outer;
        operator = new RemarkArriveClickListener(this);
    }
}
