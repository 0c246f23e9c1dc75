package com.velvafen.mobile.android.activity.idcert;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityMain;
import com.velvafen.mobile.android.event.LivenessRestartEvent;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.library.applog.v3.AppLogSender;

import org.greenrobot.eventbus.EventBus;

/**
 * The result screen's exit dialog: giving up (-1) is logged and opens the main page; retrying (0) is logged, restarts
 * the liveness check and closes the result screen.
 */
class CertResultExitListener extends DialogItemClickListener {
    private final ActivityCertResult activity;

    CertResultExitListener(ActivityCertResult activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onDialogItemClick(Object item, int which) {
        if (which == -1) {
            AppLogSender.setAccumulateLog("21016", activity.getString(R.string.give_up_cert));
            ActivityMain.startToMain(activity, "from_certification");
        } else if (which == 0) {
            AppLogSender.setAccumulateLog("21016", activity.getString(R.string.retry_once));
            EventBus.getDefault().post(new LivenessRestartEvent());
            activity.finish();
        }
    }
}
