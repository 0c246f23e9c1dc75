/*
 * Dialog item listener that holds one chosen reason and passes it to JDOrderError.confirmRefuse
 * when the dialog reports position 0; every other position is ignored.
 */
package com.velvafen.mobile.android.activity.jdorder;

import com.velvafen.mobile.android.pojo.JDCantDeliverReason;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;

class JDOrderError$1 extends DialogItemClickListener {

    @Override
    public void onDialogItemClick(Object ctl, int position) {
        if (position == 0) {
            jdOrderError.confirmRefuse(abnormalReason);
        }

    }

    JDOrderError$1(JDOrderError jdorderError, JDCantDeliverReason jdcantdeliverreason) {
        jdOrderError = jdorderError;
        abnormalReason = jdcantdeliverreason;
    }

    /**
     * Both fields are set once in the constructor and never change.
     */
    final JDOrderError    jdOrderError;
    final JDCantDeliverReason abnormalReason;

}
