/*
 * Supplies a delivery button whose label depends on photoed and whose click listener is built once
 * in the constructor.
 */
package com.velvafen.mobile.android.activity.task;

import android.view.View;

class PhotoTicketOperator implements ActivityOrderDetailV2.ButtonOperator {
    final ActivityOrderDetailV2.ButtonOperatorFactory outer;
    final boolean photoed;
    private View.OnClickListener operator;

    @Override
    public View.OnClickListener getOperation() {
        return operator;
    }

    @Override
    public String getValue() {
        // true picks the first label, false the second; the flag is final, so the label never
        // changes after construction.
        return this.photoed ? "上传小票送达" : "拍摄小票送达";
    }

    PhotoTicketOperator(ActivityOrderDetailV2.ButtonOperatorFactory outer, boolean photoed) {
        this.outer = outer;
        this.photoed = photoed;
        operator = new PhotoTicketClickListener(this);

    }
}
