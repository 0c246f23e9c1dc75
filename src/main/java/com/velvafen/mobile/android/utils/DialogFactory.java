package com.velvafen.mobile.android.utils;

import android.app.Activity;
import android.os.Bundle;

import com.amap.api.maps.model.LatLng;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;

/**
 * Builds the resident home's not-near dialog: a map of the order's supplier with the courier's
 * distance from it, and a button to call the supplier. type is the map's mode.
 */
public class DialogFactory {

    public static MultiDialogView a(boolean cancellable, int type, float distance, final Activity activity,
            Bundle mapState, final Order order, final IDialogUtil dialogUtil) {
        String message = String.format("您距离%s约%.0f米，请到店后再操作", order.getSupplier_name(), distance);
        return new MultiDialogView("notNearArrive", null, message, null, "知道了", null,
                new String[]{"联系商家"}, activity, MultiDialogView.Style.ActionSheet,
                new LatLng(order.getSupplier_lat(), order.getSupplier_lng()), type, mapState, distance,
                new DialogItemClickListener(activity) {
                    @Override
                    public void onDialogItemClick(Object o, int index) {
                        if (index == 0) {
                            dialogUtil.showCallPhoneDialog(activity, order.getSupplier_phone());
                        }
                    }
                }).setCancelable(cancellable);
    }
}
