package com.velvafen.mobile.delivery.user.auth.contract;

import android.graphics.Bitmap;

/** The scan-result screen of the real-name check, as its presenter drives it. */
public interface ScanResultView {
    void showIdCardImage(Bitmap bitmap);

    void showIdCardInfo(String name, String num);

    void restartScan();

    void showToast(String msg);

    /** The card is bound to another mobile: rebind (after a face check) or log in with that one. */
    void showBindDialog(String mobile);

    void onMobileChanged();

    void showManualCheckDialog(String message);
}
