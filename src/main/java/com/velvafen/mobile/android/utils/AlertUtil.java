package com.velvafen.mobile.android.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.amap.api.maps.model.LatLng;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.receiver.LocationUpdateReceiver;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;

/**
 * The location alarm: LocationUpdateReceiver wakes every 30 seconds to report the courier's
 * position. Before KitKat the alarm repeats by itself; from KitKat on a repeating alarm is
 * inexact, so an exact one-shot alarm is set and the receiver sets it again on each wake.
 */
public class AlertUtil {

    private static final long LOCATION_UPDATE_INTERVAL = 30 * 1000;

    public static void startLocationUpdate() {
        awakeAlerm(true);
    }

    public static boolean isKitkatOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Sets the alarm again under the same request code, replacing the earlier one; now means the
     * next wake comes at once rather than after one interval.
     */
    public static void awakeAlerm(boolean now) {
        Context ctx = DadaApplication.getInstance();
        Intent intent = new Intent(ctx, LocationUpdateReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(ctx, 2, intent, 0);
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        long triggerAt = System.currentTimeMillis() + (now ? 0 : LOCATION_UPDATE_INTERVAL);
        if (isKitkatOrHigher()) {
            am.setExact(AlarmManager.RTC_WAKEUP, triggerAt, sender);
        } else {
            am.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, LOCATION_UPDATE_INTERVAL, sender);
        }
    }

    /**
     * After a task is accepted the courier's position must be reported while it runs: the location
     * alarm wakes at once.
     */
    public static void alertTask(com.velvafen.mobile.android.pojo.v2.Order order) {
        awakeAlerm(true);
    }

    /** Starts or stops pulling assigned tasks once the courier's push state has changed. */
    public static void toggleTaskAssignPull() {
        IAssignUtils assignUtils = DadaApplication.getInstance().getAssignUtils();
        if (assignUtils != null) {
            assignUtils.toggleTaskAssignPull();
        }
    }

    /**
     * The action sheet for a finish refused because the courier is far from the receiver (code
     * 319), centred on the receiver: its first button finishes by force, sending the refusal code
     * as the force value; when a finish code is allowed, a second button asks for the receiver's
     * code and finishes with it.
     */
    public static MultiDialogView createForceSendView(boolean allowFinishCode, final Activity activity, Bundle bundle,
                                                      final Order order, final IDialogUtil dialogUtil) {
        String[] titles = allowFinishCode
                ? new String[]{activity.getString(R.string.force_to_send), activity.getString(R.string.finish_with_receive_code)}
                : new String[]{activity.getString(R.string.force_to_send)};
        return new MultiDialogView("finishNotNearReceiver", null, activity.getString(R.string.force_to_send_msg), null,
                activity.getString(R.string.cancel), null, titles, activity, MultiDialogView.Style.ActionSheet,
                new LatLng(order.getReceiver_lat(), order.getReceiver_lng()), 4, bundle, 0,
                new DialogItemClickListener(activity) {
                    @Override
                    public void onDialogItemClick(Object tag, int which) {
                        if (which == 0) {
                            OrderOperation.getInstance().finish(activity, false, order, "319", "");
                        } else if (which == 1) {
                            dialogUtil.showFinishOrderDialog(activity, order, new IDialogUtil.OnFinishClickListener() {
                                @Override
                                public void onClick() {
                                    onClick("");
                                }

                                @Override
                                public void onClick(String finishCode) {
                                    OrderOperation.getInstance().finish(activity, false, order, null, finishCode);
                                }
                            });
                        }
                    }
                }).setCancelable(true);
    }

    /**
     * The server asks the courier to contact the supplier (before pickup) or the receiver: the
     * prompt offers the call, and a call made from it is reported for the order.
     */
    public static void alertContact(final Activity activity, com.velvafen.mobile.delivery.pojo.ContactSituationInfo info,
                                    final Order order, final com.velvafen.mobile.android.server.IDadaApiV1 dadaApiV1) {
        final int type = order.getOrder_status() == 2 ? 1 : 2;
        new android.app.AlertDialog.Builder(activity).setTitle(info.getTitle())
                .setMessage(android.text.TextUtils.isEmpty(info.getSubtitle()) ? info.getDesc() : info.getSubtitle() + "\n" + info.getDesc())
                .setNegativeButton("取消", null)
                .setPositiveButton("拨打电话", (dialog, which) -> {
                    com.velvafen.mobile.android.common.utils.CallHelper.callContact(activity, type, order);
                    dadaApiV1.contactSituation(order.getId());
                }).show();
    }

    /** The courier is farther than limit metres from where the action is allowed. */
    public static void alertGap(Activity activity, int limit, long distance) {
        new android.app.AlertDialog.Builder(activity).setTitle("距离过远")
                .setMessage("您当前距离商家" + distance + "米，需在" + limit + "米内操作")
                .setPositiveButton("我知道了", null).show();
    }
}
