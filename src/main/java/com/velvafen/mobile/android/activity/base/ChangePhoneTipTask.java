package com.velvafen.mobile.android.activity.base;

import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvafen.mobile.android.R;
import com.pelbeza.commons.tools.AppLogger;

/**
 * Shows the change-phone tip once under the courier's name in the drawer, and marks it shown.
 */
class ChangePhoneTipTask implements Runnable {
    private final DrawerToggleActivity activity;
    private final AppLogger logger;

    ChangePhoneTipTask(DrawerToggleActivity activity, AppLogger logger) {
        this.activity = activity;
        this.logger = logger;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.tvMine == null) {
            return;
        }
        TextView tip = new TextView(activity);
        tip.setText(R.string.change_phone_number);
        activity.popupWindow = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        activity.popupWindow.setOutsideTouchable(true);
        activity.popupWindow.showAsDropDown(activity.tvMine);
        logger.putBoolean("have_shown_change_phone_tip", true);
    }
}
