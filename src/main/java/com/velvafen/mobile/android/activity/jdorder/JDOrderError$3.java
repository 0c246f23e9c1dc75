/*
 * Success handler for the applyCantDeliver request. It shows an alert with the server's content
 * text, a continue-accepting-orders button and a view-my-mission item. JDOrderError$3$2 routes the
 * choice, and JDOrderError$3$1 finishes the activity on dismiss.
 */
package com.velvafen.mobile.android.activity.jdorder;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.rxserver.BaseSubscriber;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.basemvp.BaseView;

class JDOrderError$3 extends BaseSubscriber<ResponseBody> {

    @Override
    public void onSuccess(ResponseBody jsonObject) {
        String msg = jsonObject.getContent();
        // The dialog is not cancelable, so the user must use one of its buttons before the screen
        // can close.
        new MultiDialogView("onHandleSubmitEvent", null, msg, jdOrderError.getString(R.string.go_on_accept_order), null, new String[]{jdOrderError.getString(R.string.view_my_mission)}, jdOrderError.getActivity(), MultiDialogView.Style.Alert, 4, new JDOrderError$3$2(this))
                .setOnDismissListener(new JDOrderError$3$1(this)).setCancelable(false).show();
    }

    JDOrderError$3(JDOrderError jdorderactivity, BaseView x0) {
        super(x0);
        jdOrderError = jdorderactivity;
    }

    final JDOrderError    jdOrderError;
}
