package com.velvafen.mobile.android.activity.idcert;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.library.applog.v3.AppLogSender;

/**
 * The ID-check start screen's exit dialog: giving up (-1) is logged and closes the screen; continuing (0) is logged
 * and the screen stays.
 */
class CertStartExitListener extends DialogItemClickListener {
    private final ActivityCertStart activity;

    CertStartExitListener(ActivityCertStart activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onDialogItemClick(Object item, int which) {
        if (which == -1) {
            AppLogSender.setRealTimeLog("21015", activity.getString(R.string.give_up_cert));
            activity.finish();
        } else if (which == 0) {
            AppLogSender.setRealTimeLog("21015", activity.getString(R.string.continue_cert));
        }
    }
}
