/*
 * Dismiss listener for the cant-deliver result dialog: whenever it closes, the JDOrderError
 * activity is finished.
 */
package com.velvafen.mobile.android.activity.jdorder;

import com.velvafen.mobile.android.view.multidialog.OnDialogDismissListener;

class JDOrderError$3$1 implements OnDialogDismissListener {

    @Override
    public void onDismiss(Object ctl) {
        subscriber.jdOrderError.finish();
    }

    JDOrderError$3$1(JDOrderError$3 _pcls1) {
        subscriber = _pcls1;
    }

    final JDOrderError$3 subscriber;
}
