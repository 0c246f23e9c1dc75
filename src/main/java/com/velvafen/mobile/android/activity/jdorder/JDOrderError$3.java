package com.velvafen.mobile.android.activity.jdorder;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.rxserver.BaseSubscriber;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.view.a.b_2;
import com.pelbeza.commons.basemvp.BaseView;

class JDOrderError$3 extends BaseSubscriber<ResponseBody> {

    @Override
    public void onSuccess(ResponseBody jsonObject) {
        String msg = jsonObject.getContent();
        // The alert shows the server message; its cancel button keeps accepting orders and its one
        // action button views unfinished missions, and JDOrderError$3$2 handles both.
        new b_2("onHandleSubmitEvent", null, msg, jdOrderError.getString(R.string.go_on_accept_order), null, new String[]{jdOrderError.getString(R.string.view_my_mission)}, jdOrderError.getActivity(), b_2.c_2.Alert, 4, new JDOrderError$3$2(this))
                .a(new JDOrderError$3$1(this)).a(false).e();
    }

    JDOrderError$3(JDOrderError jdorderactivity, BaseView x0) {
        super(x0);
        jdOrderError = jdorderactivity;
    }

    final JDOrderError    jdOrderError;
}
