/*
 * Shows a two-list picker for a redelivery slot: the days on one side and the time ranges of the
 * chosen day on the other. start3 packs the day index, hour index, day list and title into the
 * intent, and onCreate reads them back, builds the day and hour adapters and keeps them in step.
 * Tapping a different day swaps the hour list. Tapping a different hour posts a
 * SelectRedeliverTimeEvent on the default EventBus with both selections and closes the screen. No
 * result intent is set, so the caller learns the choice only from that event.
 */
package com.velvafen.mobile.delivery.order.exception;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.BaseDialogActivity;
import com.velvafen.mobile.delivery.event.SelectRedeliverTimeEvent;
import com.velvafen.mobile.delivery.order.exception.adapter.RedeliverDayAdapter;
import com.velvafen.mobile.delivery.order.exception.adapter.RedeliverHourAdapter;
import com.velvafen.mobile.delivery.pojo.RedeliverTime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.ui.recycler.divider.DividerDecoration;
import app.util3.CollectionUtils;
import app.util3.DisplayUtils;
import org.greenrobot.eventbus.EventBus;

public class ActivityTimeSelector extends BaseDialogActivity {
    @BindView(R.id.fl_close)
    public FrameLayout flClose;
    @BindView(R.id.rv_day_time)
    public RecyclerView rvDayTime;
    @BindView(R.id.rv_hour_time)
    public RecyclerView rvHourTime;
    @BindView(R.id.tv_time_select_title)
    public TextView tvTimeSelectTitle;
    public String timeTitle;
    public List<RedeliverTime> redeliverTimes;
    /**
     * dayPosition and hourPosition keep the selection the screen opened with and are not changed
     * by clicks, while the adapters hold the live selection.
     */
    public int dayPosition;
    public int hourPosition;
    public RedeliverDayAdapter dayAdapter;
    public RedeliverHourAdapter hourAdapter;
    /**
     * Holds the hour strings of the day currently shown; it is replaced on each day change and
     * handed to hourAdapter.
     */
    public List<String> timeRanges;

    /**
     * The list is cast to Serializable, so the caller must pass a serializable List such as
     * ArrayList whose RedeliverTime items are serializable too, or the extra cannot be written.
     */
    public static void start3(Activity activity, int dayPosition, int hourPosition, List<RedeliverTime> redeliverTimes, String timeTitle) {
        Intent intent = new Intent(activity, ActivityTimeSelector.class);
        intent.putExtra("selectDayPosition", dayPosition);
        intent.putExtra("selectHourPosition", hourPosition);
        intent.putExtra("redeliverTimeList", (Serializable) redeliverTimes);
        intent.putExtra("selectTimeTitle", timeTitle);
        BaseDialogActivity.startActivityWithSlideIn(activity, intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_time_selector;
    }

    @OnClick(R.id.fl_close)
    public void onCloseClick() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timeTitle = getExtras2().getString("selectTimeTitle");
        redeliverTimes = (List<RedeliverTime>) getExtras2().getSerializable("redeliverTimeList");
        // With no extras, day 0 is highlighted, and an hour of -1 means no hour row is marked.
        dayPosition = getExtras2().getInt("selectDayPosition", 0);
        hourPosition = getExtras2().getInt("selectHourPosition", -1);

        if (!TextUtils.isEmpty(timeTitle)) {
            tvTimeSelectTitle.setText(timeTitle);
        }
        // With no days there is nothing to pick, so the screen closes before any adapter or click
        // listener is built.
        if (CollectionUtils.isEmpty(redeliverTimes)) {
            finish();
            return;
        }
        dayAdapter = new RedeliverDayAdapter(redeliverTimes, dayPosition);
        dayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Re-tapping the highlighted day does nothing, so the hour list and its mark stay
                // as they are.
                if (dayAdapter.getSelectedPosition() == position) return;
                RedeliverTime redeliverTime = dayAdapter.getItem(position);
                // A null item gives an empty hour list rather than keeping the previous day's
                // ranges on screen.
                if (redeliverTime != null) {
                    timeRanges = redeliverTime.getRedeliverTimeRanges();
                } else {
                    timeRanges = new ArrayList<>();
                }
                dayAdapter.setSelectedPosition(position);
                // The previously chosen hour is only shown again on its own day
                if (position == dayPosition) {
                    // For example, when opened with dayPosition 1 and hourPosition 2, tapping day
                    // 0 shows its ranges unmarked, and tapping day 1 again marks range 2.
                    hourAdapter.setDataAndSelection(hourPosition, timeRanges);
                } else {
                    hourAdapter.setDataAndSelection(-1, timeRanges);
                }
            }
        });
        rvDayTime.setLayoutManager(new LinearLayoutManager(this));
        rvDayTime.setHasFixedSize(true);
        rvDayTime.setAdapter(dayAdapter);
        // The first hour list comes from the opening day, so dayPosition must be a valid index
        // into redeliverTimes.
        timeRanges = redeliverTimes.get(dayPosition).getRedeliverTimeRanges();
        hourAdapter = new RedeliverHourAdapter();
        hourAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Re-tapping the marked hour is ignored; otherwise the selection is set first so
                // the getters below read the new hour.
                if (hourAdapter.getSelectedPosition() == position) return;
                hourAdapter.setSelectedPosition(position);
                String dataString = dayAdapter.getSelectedDateString();
                String timeString = hourAdapter.getSelectedItem();
                String date = dayAdapter.getSelectedDate();
                // The event carries the day index, hour index, day label, hour string and the
                // day's date value; finish follows so the picker closes after a single choice.
                EventBus.getDefault().post(new SelectRedeliverTimeEvent(dayAdapter.getSelectedPosition(), hourAdapter.getSelectedPosition(), dataString, timeString, date));
                finish();
            }
        });
        // Gray dividers go between hour rows only, not before the first or after the last, with a
        // left offset of 0 dp.
        DividerDecoration dividerDecoration = new DividerDecoration.Builder(this, RecyclerView.VERTICAL, 1)
                .setGrayDivider()
                .setDrawFirst(false)
                .setDrawLast(false)
                .setLeftOffset(DisplayUtils.dpToPx(this, 0.0F))
                .setUseLeftPadding(true).build();
        rvHourTime.addItemDecoration(dividerDecoration);
        rvHourTime.setLayoutManager(new LinearLayoutManager(this));
        rvHourTime.setHasFixedSize(true);
        rvHourTime.setAdapter(hourAdapter);
        // The hour list is filled last, after the adapter is attached, using the opening hour
        // selection.
        hourAdapter.setDataAndSelection(hourPosition, timeRanges);


    }

}
