package com.velvafen.mobile.delivery.user.auth.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelrofen.idcardscan.sdk.ResultData;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.rest.CertRouter;
import com.velvafen.mobile.delivery.user.auth.contract.ScanResultView;

import java.util.Collections;
import java.util.List;

import app.common.permission.ImageUploadUtils;
import app.navigation.RouteNavigator;

/**
 * The scan-result step of the real-name check: shows the card that the scan returned (extra "result",
 * or the idCardName/idCardNum/idCardUrl extras), uploads the card picture once the courier confirms
 * the fields and opens the liveness step (the ID card flow) with them.
 */
public class CertificationPresenter {
    private final ScanResultView view;
    private String idCardName;
    private String idCardNum;
    private String imagePath;
    private String idCardUrl;

    public CertificationPresenter(ScanResultView view) {
        this.view = view;
    }

    public void start(Intent intent) {
        ResultData data = (ResultData) intent.getSerializableExtra("result");
        if (data != null) {
            idCardName = data.getName();
            idCardNum = data.getId();
            imagePath = data.getTrimImagePath();
        } else {
            idCardName = intent.getStringExtra("idCardName");
            idCardNum = intent.getStringExtra("idCardNum");
            idCardUrl = intent.getStringExtra("idCardUrl");
        }
        Bitmap bitmap = TextUtils.isEmpty(imagePath) ? null : BitmapFactory.decodeFile(imagePath);
        if (bitmap != null) {
            view.showIdCardImage(bitmap);
        }
        view.showIdCardInfo(idCardName, idCardNum);
    }

    /** Checks that both fields are filled, uploads the local picture once, then opens liveness. */
    public void confirmIdCard(String name, String num) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(num)) {
            view.showToast("请填写完整的身份证信息");
            return;
        }
        idCardName = name;
        idCardNum = num;
        if (!TextUtils.isEmpty(idCardUrl) || TextUtils.isEmpty(imagePath)) {
            startLiveness();
            return;
        }
        new CertRouter().uploadPhotos((ImdadaActivity) view, Collections.singletonList(imagePath), new ImageUploadUtils.SimpleUploadCallback() {
            @Override
            public void onSuccess(List<String> urls) {
                idCardUrl = urls.isEmpty() ? null : urls.get(0);
                startLiveness();
            }

            @Override
            public void onUploadError(String msg) {
                view.showToast(msg);
            }
        });
    }

    /** Rebinding a new mobile goes through the same face check ("needChangeBind" is already set). */
    public void changeBind(String name, String num) {
        confirmIdCard(name, num);
    }

    public void loginWithOldMobile() {
        view.onMobileChanged();
        RouteNavigator.openNewLogin(true);
    }

    public void startLiveness() {
        Bundle bundle = new Bundle();
        bundle.putString("idCardName", idCardName);
        bundle.putString("idCardNum", idCardNum);
        bundle.putString("idCardUrl", idCardUrl);
        RouteNavigator.openLiveness(bundle);
    }
}
