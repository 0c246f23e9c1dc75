/*
 * Shows a bottom sheet that lists two protection conditions for an order, distance and time limit,
 * and lets the user request time protection. onCreate reads the extras, then builds both items
 * through the presenter, with the distance item at index 0 and the time item at index 1. When a
 * distance condition applies, confirm stays disabled until an asynchronous distance check puts the
 * phone within range. Confirm sends the request for the stored order id, and dismissing the sheet
 * finishes the activity.
 */
package com.velvafen.mobile.android.order.operation;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.base.BaseBottomDialogActivity;
import com.velvafen.mobile.android.order.operation.contract.TimeProtectView;
import com.velvafen.mobile.android.order.operation.dialog.TimeProtectBottomSheetDialog;
import com.velvafen.mobile.android.order.operation.presenter.TimeProtectPresenter;
import com.velvafen.mobile.android.pojo.TimeProtectLocal;
import com.velvafen.mobile.android.utils.GeocodeUtils;
import com.velvafen.mobile.android.view.BaseBottomSheet;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class ActivityTimeProtect extends BaseBottomDialogActivity implements TimeProtectView {
    @Inject
    TimeProtectPresenter timeProtectPresenter;
    /**
     * Target coordinates that the phone's position is measured against, taken from the dada_lat
     * and dada_lng extras.
     */
    private double dadaLat;
    private double dadaLng;
    /**
     * Allowed distance, where a negative value means there is no distance condition (see
     * hasDistance).
     */
    private int distance;
    private String timeLimitText;
    private boolean hasDistance;
    private TimeProtectBottomSheetDialog bottomSheet;
    /**
     * Fixed order: index 0 holds the distance item, which the distance callbacks replace, and
     * index 1 holds the time item.
     */
    private List<TimeProtectLocal> protectItems = new ArrayList<>();
    private long orderId;
    /**
     * Waiting time in seconds from the intent. A value above zero selects the warning that shows
     * it in minutes.
     */
    private int waitingTime;

    public static Intent createIntent(Activity activity, long orderId, int timeLimit,
                                      int protectDistance,
                                      double dadaLat, double dadaLng, int waitingTime) {
        Intent intent = new Intent(activity, ActivityTimeProtect.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("timeLimit", timeLimit);
        intent.putExtra("distance", protectDistance);
        intent.putExtra("dada_lat", dadaLat);
        intent.putExtra("dada_lng", dadaLng);
        intent.putExtra("waitingTime", waitingTime);
        return intent;
    }

    /**
     * Creates the sheet and keeps it in bottomSheet. onCloseClicked2 needs that field, so this
     * must run before onCreate reaches that call.
     */
    @Override
    public BaseBottomSheet createDialog() {
        bottomSheet = new TimeProtectBottomSheetDialog(this);
        bottomSheet.setOnTimeProtectListener(new TimeProtectBottomSheetDialog.OnTimeProtectListener() {
            @Override
            public void onCloseClick() {
                bottomSheet.closeDialog();
            }

            @Override
            public void onConfirmClick() {
                timeProtectPresenter.requestTimeProtect(orderId);
            }
        });
        // Any dismissal, by the close button or otherwise, finishes the activity, so the sheet and
        // this screen end together.
        bottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        return bottomSheet;
    }

    @Override
    protected void initView() {
        DadaApplication.getInstance().getActivityComponent().inject(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so the exit uses the slide-out-bottom animation with no enter
        // animation.
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntentExtras().getLong("order_id");
        distance = getIntentExtras().getInt("distance");
        // The extra is in seconds; for example 600 becomes 600000 ms before toMinutes, and the
        // result is kept as text for the time item.
        timeLimitText = String.valueOf(TimeUtils.toMinutes(getIntentExtras().getInt("timeLimit") * 1000));
        dadaLat = getIntentExtras().getDouble("dada_lat");
        dadaLng = getIntentExtras().getDouble("dada_lng");
        waitingTime = getIntentExtras().getInt("waitingTime");
        // Zero still counts as a distance condition, and only negative values turn it off.
        hasDistance = distance >= 0;
        onCloseClicked2();
    }

    private void onCloseClicked2() {
        // The distance item is first built without a measured result, and the callbacks later
        // overwrite it at index 0.
        TimeProtectLocal protectDistance = timeProtectPresenter.buildDistanceItem(hasDistance, distance);
        TimeProtectLocal protectTime = timeProtectPresenter.buildTimeItem(timeLimitText);
        protectItems.add(protectDistance);
        protectItems.add(protectTime);
        bottomSheet.setTimeProtectList(protectItems);
        // A positive waiting time selects the warning that formats it as whole minutes with
        // Locale.US; for example 300 seconds is passed as 300000 ms. Otherwise the plain warning
        // is shown.
        if (waitingTime > 0) {
            long minute = TimeUtils.toWholeMinutes(waitingTime * 1000);
            bottomSheet.setWarningText(
                    String.format(Locale.US, getString(R.string.time_limit_protect_warning), minute));
        } else {
            bottomSheet.setWarningText(getString(R.string.time_protect_warning));
        }
        // Confirm starts disabled and is enabled only when there is no distance condition or the
        // measured distance fits.
        bottomSheet.disableConfirm();
        if (!hasDistance) {
            bottomSheet.enableConfirm();
        } else {
            // Measures from PhoneInfo's static lat and lng to the target, and the result arrives
            // later through the callback.
            GeocodeUtils.calculateDistance(PhoneInfo.lat, PhoneInfo.lng, dadaLat, dadaLng,
                    new GeocodeUtils.DistanceCallback() {
                @Override
                public void onSuccess(int result) {
                    // The limit is inclusive: with distance 500, a result of 500 enables confirm,
                    // while 501 leaves it disabled.
                    boolean hasInRangeProtect = result <= distance;
                    TimeProtectLocal protectDistance =
                            timeProtectPresenter.buildDistanceResultItem(hasInRangeProtect, distance);
                    protectItems.set(0, protectDistance);
                    bottomSheet.setTimeProtectList(protectItems);

                    if (hasInRangeProtect) {
                        bottomSheet.enableConfirm();
                    }
                }

                @Override
                public void onFailure() {
                    TimeProtectLocal protectDistance =
                            timeProtectPresenter.buildDistanceResultItem(false, distance);
                    protectItems.set(0, protectDistance);
                    bottomSheet.setTimeProtectList(protectItems);
                }
            });
        }
    }

    protected int getContentHeight() {
        return 0;
    }

}
