package com.velvafen.mobile.android.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.velvafen.mobile.android.pojo.v2.Order;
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
}
