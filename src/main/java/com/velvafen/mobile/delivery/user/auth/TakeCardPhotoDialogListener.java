package com.velvafen.mobile.delivery.user.auth;

import android.app.Activity;

import app.dialog.callback2.BaseDialogHelper;

import com.velvafen.mobile.delivery.common.applog.params.LogParams;
import com.velvafen.mobile.delivery.common.applog.v3.AppLogger;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;

/** The confirm button of the card-photo sheet opens the camera for the card's front. */
class TakeCardPhotoDialogListener extends BaseDialogHelper {
    private final ActivityIdCert idCert;

    TakeCardPhotoDialogListener(Activity activity, ActivityIdCert idCert) {
        super(activity);
        this.idCert = idCert;
    }

    @Override
    public void onDialogItemClick(Object dialog, int which) {
        if (which == 0) {
            AppLogger.sendEvent("13000", LogParams.of("", Transporter.getUserId()));
            idCert.photoTaker.takePhoto(idCert, 1);
        }
    }
}
