/*
 * Shows a bottom-sheet dialog for asking time protection on one order, with a distance row, a
 * time-limit row and a warning text, and sends the request through the injected presenter when
 * confirmed. newIntent packs the order id, time limit, allowed distance, target coordinates and
 * waiting time as extras, and onCreate reads them back under the same keys and builds the rows.
 * When a distance limit applies, confirm starts disabled and a GeocodeUtils callback later
 * replaces the distance row and may enable it. Dismissing the dialog finishes the activity, which
 * then slides out at the bottom.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.dialog.DialogHost;
import com.velvafen.mobile.android.utils.GeocodeUtils;
import com.velvafen.mobile.android.home.BaseBottomDialogActivity;
import com.velvafen.mobile.android.pojo.TimeProtectLocal;
import com.velvafen.mobile.android.view.BaseBottomSheetDialog;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class ActivityTimeProtect extends BaseBottomDialogActivity implements DialogHost {

    @Inject TimeProtectPresenter presenter;
    private long orderId;
    /**
     * Allowed distance from the extras. A negative value means no position check is made and
     * confirm is enabled at once.
     */
    private int distance;
    private boolean inRange;
    private String timeLimitText;
    private double lat;
    private double lng;
    private int waitingTime;
    /**
     * Holds two rows in a fixed order: index 0 is the distance row, which the location callback
     * replaces in place, and index 1 is the time row.
     */
    private List<TimeProtectLocal> protectList = new ArrayList<>();
    private TimeProtectBottomSheetDialog bottomDialog;

    /**
     * The extra keys here must match those read in onCreate. timeLimit and waitingTime are later
     * multiplied by 1000 before being converted to minutes.
     */
    public static Intent newIntent(Activity activity, long ordreId, int timeLimit, int distance, double dadaLat, double dadaLng, int waitingTime) {
        Intent intent = new Intent(activity, ActivityTimeProtect.class);
        intent.putExtra("order_id", ordreId);
        intent.putExtra("timeLimit", timeLimit);
        intent.putExtra("distance", distance);
        intent.putExtra("dada_lat", dadaLat);
        intent.putExtra("dada_lng", dadaLng);
        intent.putExtra("waitingTime", waitingTime);
        return intent;
    }

    @Override public int getLayoutId() {
        return 0;
    }

    /**
     * The dialog is kept in bottomDialog so that showTimeProtectInfo can fill it. Confirming asks
     * the presenter for protection on orderId, and any dismissal ends the activity.
     */
    @Override public BaseBottomSheetDialog createDialog() {
        bottomDialog = new TimeProtectBottomSheetDialog(this);
        bottomDialog.setOnTimeProtectListener(new TimeProtectBottomSheetDialog.OnTimeProtectListener() {
            @Override public void onClose() {
                bottomDialog.closeDialog();
            }

            @Override public void onConfirm() {
                presenter.requestTimeProtect(orderId);
            }
        });
        bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        return bottomDialog;
    }

    @Override protected void injectDependencies() {
        DadaApplication.getInstance().getActivityComponent().inject(this);
    }

    @Override public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntentExtras().getLong("order_id");
        distance = getIntentExtras().getInt("distance");
        // The time limit is scaled by 1000 before TimeUtils.toMinutes, so a timeLimit of 600 is
        // passed as 600000. The result is kept as text for the time row.
        timeLimitText = String.valueOf(TimeUtils.toMinutes(getIntentExtras().getInt("timeLimit") * 1000));
        lat = getIntentExtras().getDouble("dada_lat");
        lng = getIntentExtras().getDouble("dada_lng");
        waitingTime = getIntentExtras().getInt("waitingTime");
        // For example, distance 500 gives true and starts a position check, while -1 gives false
        // and skips it.
        inRange = distance >= 0;

        showTimeProtectInfo();
    }

    /**
     * Needs bottomDialog, which is only assigned in createDialog. Each call appends to
     * protectList, so a second call would add a second pair of rows.
     */
    private void showTimeProtectInfo() {
        TimeProtectLocal distanceItem = presenter.createDistanceItem(inRange, distance);
        TimeProtectLocal timeItem = presenter.createTimeItem(timeLimitText);
        protectList.add(distanceItem);
        protectList.add(timeItem);
        bottomDialog.setTimeProtectData(protectList);
        // A positive waitingTime is scaled by 1000 and fills the minutes into the formatted
        // warning; zero or less shows the plain warning.
        if (waitingTime > 0) {
            long displayWaitingTime = TimeUtils.toWholeMinutes(waitingTime * 1000);
            bottomDialog.setWarningText(String.format(Locale.US, getString(R.string.time_limit_protect_warning), displayWaitingTime));
        } else {
            bottomDialog.setWarningText(getString(R.string.time_protect_warning));
        }
        // Confirm is turned off first so that, in the checked case, it stays off until the
        // callback shows the position is close enough.
        bottomDialog.disableConfirm();
        if (!inRange) {
            bottomDialog.enableConfirm();
        } else {
            // Confirm becomes available only once the current position is within the allowed distance
            GeocodeUtils.calculateDistance(PhoneInfo.lat, PhoneInfo.lng, lat, lng, new GeocodeUtils.DistanceCallback() {
                @Override
                public void onSuccess(int distance) {
                    // Compares the measured distance with the allowed one held in the field, not
                    // with the callback parameter of the same name. With 500 allowed, a measured
                    // 320 enables confirm and a measured 600 leaves it disabled.
                    boolean inRange = distance <= ActivityTimeProtect.this.distance ? true : false;
                    TimeProtectLocal distanceItem = presenter.createDistanceResultItem(inRange, ActivityTimeProtect.this.distance);
                    protectList.set(0, distanceItem);
                    bottomDialog.setTimeProtectData(protectList);
                    if (inRange) {
                        bottomDialog.enableConfirm();
                    }
                }

                @Override
                public void onFailure() {
                    // When the distance cannot be measured, the row is shown as out of range and
                    // confirm stays disabled.
                    TimeProtectLocal distanceItem = presenter.createDistanceResultItem(false, ActivityTimeProtect.this.distance);
                    protectList.set(0, distanceItem);
                    bottomDialog.setTimeProtectData(protectList);
                }
            });
        }
    }
}
