package com.velvafen.mobile.android.utils;

import android.app.Activity;
import android.os.Bundle;

import com.amap.api.maps.model.LatLng;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;

/**
 * Builds the order dialogs that show the supplier on a map with a button to call it: the resident
 * home's not-near dialog (the courier's distance; type is the map's mode) and the refused-step one.
 */
public class DialogFactory {

    public static MultiDialogView a(boolean cancellable, int type, float distance, final Activity activity,
            Bundle mapState, final Order order, final IDialogUtil dialogUtil) {
        String message = String.format("您距离%s约%.0f米，请到店后再操作", order.getSupplier_name(), distance);
        return supplierDialog(cancellable, null, message, type, 16f, activity, mapState, order, dialogUtil);
    }

    /** An order step the server refused (319): its title and message over the supplier's map. */
    public static MultiDialogView createOrderFailDialog(boolean cancellable, String title, String message,
            Activity activity, Bundle mapState, Order order, IDialogUtil dialogUtil) {
        return supplierDialog(cancellable, title, message, 0, 16f, activity, mapState, order, dialogUtil);
    }

    private static MultiDialogView supplierDialog(boolean cancellable, String title, String message, int type,
            float zoom, final Activity activity, Bundle mapState, final Order order, final IDialogUtil dialogUtil) {
        return new MultiDialogView("notNearArrive", title, message, null, "知道了", null,
                new String[]{"联系商家"}, activity, MultiDialogView.Style.ActionSheet,
                new LatLng(order.getSupplier_lat(), order.getSupplier_lng()), type, mapState, zoom,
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
