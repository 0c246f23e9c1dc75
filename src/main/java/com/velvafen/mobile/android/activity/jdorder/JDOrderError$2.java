/*
 * Success handler for the seven-fresh refusal request. It shows a toast and starts the barcode
 * capture screen. It then finishes any ActivitySevenFresh instances through the application's
 * activity lifecycle tracker, and finally finishes the JDOrderError screen. Only onSuccess is
 * overridden here.
 */
package com.velvafen.mobile.android.activity.jdorder;

import android.content.Intent;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.activity.sevenfresh.ActivitySevenFresh;
import com.velvafen.mobile.android.rxserver.BaseSubscriber;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.basemvp.BaseView;
import com.pelbeza.commons.tools.Toasts;

class JDOrderError$2 extends BaseSubscriber<ResponseBody> {


    @Override
    public void onSuccess(ResponseBody response) {
        Toasts.shortToast("提交成功");
        // The launch intent is built from the error activity, so the new screen starts before that
        // activity is finished.
        Intent i = JDBarcodeCaptureV2.getLaunchIntent(jdOrderError);
        jdOrderError.startActivity(i);
        DadaApplication.getInstance().getActivityLifecycle().finishActivities(ActivitySevenFresh.class);
        jdOrderError.finish();
    }

    JDOrderError$2(JDOrderError jdorderactivity, BaseView x0) {
        super(x0);
        jdOrderError = jdorderactivity;
    }

    final JDOrderError jdOrderError;
}
