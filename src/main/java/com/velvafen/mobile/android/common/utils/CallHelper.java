package com.velvafen.mobile.android.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.delivery.pojo.ContactSituationInfo;
import com.pelbeza.commons.tools.PhoneUtil;
import com.pelbeza.commons.tools.ToastUtils;

/**
 * Calls an order's contact: type 1 is the supplier, 2 the receiver, through the phone's dialer.
 * With a contact situation, its title and text are shown first and the call starts when the
 * courier confirms.
 */
public class CallHelper {

    public static void callContact(Activity activity, int type, Order order) {
        String phone = type == 1 ? order.getSupplier_phone() : order.getReceiver_phone();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("未获取联系人信息");
            return;
        }
        PhoneUtil.callSysPhoneUI(activity, phone);
    }

    public static void callContact(final Activity activity, ContactSituationInfo info, final Order order, final int type) {
        new AlertDialog.Builder(activity)
                .setTitle(info.getTitle())
                .setMessage(TextUtils.isEmpty(info.getSubtitle()) ? info.getDesc() : info.getSubtitle() + "\n" + info.getDesc())
                .setNegativeButton("取消", null)
                .setPositiveButton("拨打电话", (dialog, which) -> callContact(activity, type, order))
                .show();
    }

    public static void showContactDialog(Activity activity, ContactSituationInfo info, Order order, int type) {
        callContact(activity, info, order, type);
    }

    /**
     * The dialog for a refused order step (code 319): the server's title and message; when flag is
     * set, a button opens the code input for the order's failure reason.
     */
    public static MultiDialogView createOrderFailDialog(boolean flag, String title, String message, final Activity activity,
            Bundle state, final Order order, final CodeInputHelper helper) {
        return new MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 0, "orderFail").setTitle(title)
                .setMessage(message).setCancelTitle("知道了").setMapState(state)
                .setOtherTitles(flag ? new String[]{"填写原因"} : new String[0])
                .setOnItemClickListener2(new DialogItemClickListener(activity) {
                    @Override
                    public void onDialogItemClick(Object object, int which) {
                        if (which == 0) {
                            helper.showReasonDialog(activity, order, 1, 1);
                        }
                    }
                }).build();
    }
}
