package com.velvafen.mobile.android.activity.task;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.velvafen.mobile.android.db.DBInstance;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.pojo.v2.Order;

import java.util.ArrayList;
import java.util.List;

/**
 * The order detail's contact menu for a same-city order's receiver (menu type
 * OrderOperation.MENU_TYPE_RECEIVER): call, or send an SMS; a call is recorded for the order so
 * that finishing is offered next.
 */
public class OrderMenuDialog extends DialogFragment {
    private String title;
    private String message;
    private boolean nearby;
    private boolean showCall;
    private boolean showSms;
    private int menuType;

    public OrderMenuDialog() {
    }

    /**
     * nearby: the courier is within 1 km of the receiver (the SMS says he is arriving);
     * showCall / showSms: the entries offered; the last three flags are not used by this menu.
     */
    public OrderMenuDialog(String title, String message, boolean nearby, boolean showCall, boolean showSms,
                           int menuType, boolean unused1, boolean unused2, boolean unused3) {
        this.title = title;
        this.message = message;
        this.nearby = nearby;
        this.showCall = showCall;
        this.showSms = showSms;
        this.menuType = menuType;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<String> items = new ArrayList<>();
        if (showCall) items.add("拨打电话");
        if (showSms || nearby) items.add("发送短信");
        return new AlertDialog.Builder(getActivity()).setTitle(title)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!(getActivity() instanceof ActivityOrderDetailV2)) return;
                        ActivityOrderDetailV2 detail = (ActivityOrderDetailV2) getActivity();
                        Order order = detail.order;
                        if (order == null) return;
                        if ("拨打电话".equals(items.get(which))) {
                            detail.makeCall(order.getReceiver_phone(), true);
                            if (menuType == OrderOperation.MENU_TYPE_RECEIVER) {
                                DBInstance.setSameCityOrderCallInfo(order, 1);
                                detail.updateBottom();
                            }
                        } else {
                            Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + order.getReceiver_phone()));
                            sms.putExtra("sms_body", nearby ? "您好，我是配送员，即将到达，请准备收货。" : message);
                            startActivity(sms);
                        }
                    }
                }).create();
    }
}
