package com.velvafen.mobile.android.activity.abnormalreport;

import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;

import org.greenrobot.eventbus.EventBus;

/**
 * The report screen's photo source sheet: 0 takes a photo, 1 picks one from the album. init lets
 * the screen receive the reason picked on the reason list (the base screen unregisters it).
 */
class ArrearsSpecPresenter extends DialogItemClickListener {
    private final ActivityAbnormalReport activity;

    ArrearsSpecPresenter(ActivityAbnormalReport host, ActivityAbnormalReport activity) {
        super(host);
        this.activity = activity;
    }

    static void init(ActivityAbnormalReport activity) {
        if (!EventBus.getDefault().isRegistered(activity)) {
            EventBus.getDefault().register(activity);
        }
    }

    @Override
    public void onDialogItemClick(Object item, int position) {
        if (position == 0) {
            activity.photoTaker.takePhoto(activity);
        } else if (position == 1) {
            activity.photoTaker.pickPhoto(activity);
        }
    }
}
