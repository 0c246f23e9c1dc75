package com.velvafen.mobile.android.activity.idcert;

import android.graphics.Bitmap;

/**
 * What the ID-card scan result screen does for the flow (IdCardRouter).
 */
public interface ScanResultView {
    void showIdCardImage(Bitmap bitmap);

    void showIdCardInfo(String name, String num);

    void startLiveness();

    void showToast(String msg);
}
