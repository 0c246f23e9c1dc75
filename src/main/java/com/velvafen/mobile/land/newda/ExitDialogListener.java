package com.velvafen.mobile.land.newda;

import app.dialog.callback2.BaseDialogHelper;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;

/** The exit dialog of start work: "give up" (-1) closes the screen, the other button stays. */
class ExitDialogListener extends BaseDialogHelper {

    ExitDialogListener(ActivityStartWorkSelfPhoto activity) {
        super(activity);
    }

    @Override
    public void onDialogItemClick(Object dialog, int position) {
        if (position == -1) {
            getActivity().finish();
        } else {
            ((MultiDialogView) dialog).dismiss();
        }
    }
}
