package com.velvafen.mobile.android.activity.idcert;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.ref.WeakReference;

/**
 * The steps of the older ID check after the card scan: the scan's result (the card picture, extra "idcardImg", as
 * JPEG bytes) is shown on the result screen, the name and number the courier confirms there are kept, and the
 * liveness step (route "/liveness/activity") is opened with them.
 */
public class IdCardRouter {
    private static WeakReference<ScanResultPresenter> presenterRef = new WeakReference<>(null);
    private static String idCardName;
    private static String idCardNum;

    static void setPresenter(ScanResultPresenter presenter) {
        presenterRef = new WeakReference<>(presenter);
    }

    private static ScanResultView view() {
        ScanResultPresenter presenter = presenterRef.get();
        return presenter == null ? null : presenter.getView();
    }

    /** Shows the scanned card of the result screen's intent, with the name and number where the intent has them. */
    public static void handleIntent(Intent intent) {
        idCardName = intent.getStringExtra("idCardName");
        idCardNum = intent.getStringExtra("idCardNum");
        ScanResultView view = view();
        if (view == null) {
            return;
        }
        byte[] image = intent.getByteArrayExtra("idcardImg");
        if (image != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            if (bitmap != null) {
                view.showIdCardImage(bitmap);
            }
        }
        view.showIdCardInfo(idCardName, idCardNum);
    }

    /** Keeps the confirmed name and number and goes on to liveness; both must be filled. */
    public static void submitIdCardInfo(String name, String num) {
        ScanResultView view = view();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(num)) {
            if (view != null) {
                view.showToast("请填写完整的身份证信息");
            }
            return;
        }
        idCardName = name;
        idCardNum = num;
        if (view != null) {
            view.startLiveness();
        }
    }

    /** Opens the liveness step with the confirmed name and number. */
    public static void startLiveness(Activity activity) {
        ARouter.getInstance().build("/liveness/activity")
                .withString("idCardName", idCardName)
                .withString("idCardNum", idCardNum)
                .navigation(activity);
    }
}
