/*
 * Shows a bottom sheet with two warning rows, one for distance and one for the time limit, built
 * from the extras. The confirm button becomes active only when the courier may take the order.
 * With no known distance it is enabled at once. Otherwise an asynchronous travel distance search
 * from the phone's position to the given coordinates must come back within the allowed distance.
 * Confirming reports arrival for the order, and dismissing the sheet finishes the activity with a
 * slide-out animation.
 */
package com.velvafen.mobile.delivery.order.operation;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.base.BaseBottomDialogActivity;
import com.velvafen.mobile.delivery.order.operation.dialog.TimeProtectBottomSheetDialog;
import com.velvafen.mobile.delivery.pojo.TimeProtectLocal;
import com.pelbeza.commons.pojo.PhoneInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.common.permission.DistanceCalculator;
import app.exceptionreport.DialogDelegate;
import app.order.barcode.PickupArrivalPresenter;
import app.order.timer.routeplan.TravelModes;
import app.common.permission.DateUtils2;
import k.i.g.f.w.p.delivery.FinishableView;

public class ActivityTimeProtect extends BaseBottomDialogActivity implements FinishableView {
    public long orderId;
    /**
     * Allowed distance from the extras. A negative value means no location is available, which
     * hasLocation records.
     */
    public int distance;
    public String timeLimitText;

    public double dadaLatitude;
    public double dadaLongitude;
    /**
     * A value above 0 selects the warning that includes hours; 0 or less uses the generic warning.
     */
    public int waitingTime;
    public ArrayList<Integer> labelIds;

    public TimeProtectBottomSheetDialog protectDialog;
    public boolean hasLocation;
    public PickupArrivalPresenter protectPresenter;

    /**
     * Index 0 is always the distance row and index 1 the time row; refreshProtectStatus replaces
     * index 0 in place.
     */
    public List<TimeProtectLocal> protectItems = new ArrayList<>();

    public static Intent createIntent(
            Activity activity,
            long orderId, int timeLimit,
            int distance,
            double dadaLatitude, double dadaLongitude,
            int waitingTime, ArrayList<Integer> labelIds) {
        Intent intent = new Intent(activity, ActivityTimeProtect.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("timeLimit", timeLimit);
        intent.putExtra("distance", distance);
        intent.putExtra("dada_lat", dadaLatitude);
        intent.putExtra("dada_lng", dadaLongitude);
        intent.putIntegerArrayListExtra("extra_order_label_ids", labelIds);
        intent.putExtra("waitingTime", waitingTime);
        return intent;
    }

    @Override
    public void onLayoutReady() {
        DadaApplication.getInstance().getActivityComponent().openTimeProtect(this);
    }

    @Override
    public DialogDelegate createDialogDelegate() {
        // The dialog is created here, and setupProtectItems in onCreate dereferences it, so this
        // method must have run before onCreate reaches that call.
        protectDialog = new TimeProtectBottomSheetDialog(this);
        protectDialog.setOnTimeProtectListener(new TimeProtectBottomSheetDialog.OnTimeProtectListener() {
            @Override
            public void onClose() {
                protectDialog.close();
            }

            @Override
            public void onConfirm() {
                protectPresenter.reportArrival(orderId);
            }
        });
        // Dismissing the sheet, however it happens, finishes the activity, so the activity lives
        // only as long as the dialog.
        protectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        return protectDialog;
    }

    @Override
    public int getToolbarLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getExtras2().getLong("order_id");
        distance = getExtras2().getInt("distance");
        int timeLimit = getExtras2().getInt("timeLimit");
        // The extra is multiplied by 1000 before toMinutes; for example, 1800 is passed as
        // 1800000. The result is kept as text for the time warning row.
        timeLimitText = String.valueOf(DateUtils2.toMinutes(timeLimit * 1000));
        dadaLatitude = getExtras2().getDouble("dada_lat");
        dadaLongitude = getExtras2().getDouble("dada_lng");
        waitingTime = getExtras2().getInt("waitingTime");
        labelIds = getExtras2().getIntegerArrayList("extra_order_label_ids");
        // A distance of 0 still counts as having a location; only negative values skip the
        // distance search.
        hasLocation = distance >= 0;
        setupProtectItems();
    }


    /**
     * Builds both rows, shows the dialog, then either enables confirm at once or starts the
     * distance search. It relies on protectPresenter and protectDialog being set already, since
     * neither is assigned in onCreate.
     */
    public final void setupProtectItems() {
        TimeProtectLocal tipDistanceProtect = protectPresenter.buildLocationWarning(hasLocation, distance);
        TimeProtectLocal tipTimeProtect = protectPresenter.buildTimeWarning(timeLimitText);
        protectItems.add(tipDistanceProtect);
        protectItems.add(tipTimeProtect);
        protectDialog.replaceData(protectItems);
        if (waitingTime > 0) {
            // waitingTime is scaled by 1000 like timeLimit, and the hour count is formatted with
            // Locale.US so the digits do not depend on the device locale.
            long hour = DateUtils2.toHours(waitingTime * 1000);
            protectDialog.setWarningText(String.format(Locale.US, getString(R.string.time_limit_protect_warning), hour));
        } else {
            protectDialog.setWarningText(getString(R.string.time_protect_warning));
        }
        protectDialog.showDialog();
        if (!hasLocation) {
            // 没有取得到地址位置，直接可以接单
            protectDialog.enableConfirm();
            return;
        }
        // The travel mode comes from the order's label ids. The search runs from the phone's
        // stored coordinates to the passed coordinates and calls refreshProtectStatus with the
        // result.
        DistanceCalculator.asyncWalkDistanceSearch(TravelModes.INSTANCE.resolveRideType(labelIds),
                PhoneInfo.lat, PhoneInfo.lng, dadaLatitude, dadaLongitude,
                this::refreshProtectStatus);
    }

    /**
     * The parameter is the measured distance and this.distance the allowed one. For example, with
     * 500 allowed, 480.5 is takeable and enables confirm, while 620 only refreshes the row.
     * Confirm is enabled here but never disabled.
     */
    private void refreshProtectStatus(float distance) {
        boolean takeable = distance <= this.distance;
        TimeProtectLocal tipDistanceProtect = protectPresenter.buildDistanceWarning(takeable, this.distance);
        protectItems.set(0, tipDistanceProtect);
        protectDialog.replaceData(protectItems);
        if (takeable) {
            protectDialog.enableConfirm();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // A zero enter animation and a slide-out-bottom exit are applied on every finish,
        // including the one triggered by dismissing the dialog.
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }
}
