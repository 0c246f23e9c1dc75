/*
 * Lets the user pick a redelivery day and an hour range from a list passed in by start4, shown as
 * a slide-in dialog. Two RecyclerViews share state: the day adapter's selection decides which
 * RedeliverTime's ranges fill the hour adapter. The day and hour positions from the extras decide
 * whether an hour shows as marked. Picking a new hour posts a RedeliverTimeEvent on the default
 * EventBus with both positions and their strings, then closes the screen. The close button closes
 * without posting.
 */
package com.velvafen.mobile.android.order.exception;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.BaseDialogActivity;
import com.velvafen.mobile.android.event.RedeliverTimeEvent;
import com.velvafen.mobile.android.order.exception.adapter.RedeliverDayAdapter;
import com.velvafen.mobile.android.order.exception.adapter.RedeliverHourAdapter;
import com.velvafen.mobile.android.pojo.RedeliverTime;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.tools.DensityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ActivityTimeSelector extends BaseDialogActivity {
    @BindView(R.id.fl_close)
    FrameLayout flClose;
    @BindView(R.id.rv_day_time)
    RecyclerView rvDayTime;
    @BindView(R.id.rv_hour_time)
    RecyclerView rvHourTime;

    private List<RedeliverTime> redeliverTimes;
    private List<String> hourRanges;
    private RedeliverDayAdapter dayAdapter;
    private RedeliverHourAdapter hourAdapter;
    /**
     * These two keep the positions passed in, not the current picks; the adapters track the
     * current picks.
     */
    private int selectedDayPosition = 0;
    private int selectedHourPosition;

    /**
     * The list must implement Serializable or the cast fails. An hour position of -1 means no hour
     * is chosen.
     */
    public static void start4(Activity activity, int selectDayPosition, int selectHourPosition,
        List<RedeliverTime> timeResult) {
        Intent intent = new Intent(activity, ActivityTimeSelector.class);
        intent.putExtra("selectDayPosition", selectDayPosition);
        intent.putExtra("selectHourPosition", selectHourPosition);
        intent.putExtra("redeliverTimeList", (Serializable) timeResult);
        BaseDialogActivity.startActivityWithSlide(activity, intent);
    }

    @Override public int getLayoutId() {
        return R.layout.activity_time_selector;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        redeliverTimes = (List<RedeliverTime>) getIntentExtras().getSerializable("redeliverTimeList");
        selectedDayPosition = getIntentExtras().getInt("selectDayPosition", 0);
        // A missing hour position defaults to -1, so no hour row is marked.
        selectedHourPosition = getIntentExtras().getInt("selectHourPosition", -1);
        // An empty or missing list closes the screen before any adapter is built.
        if (CollectionUtils.isEmpty(redeliverTimes)) {
            finish();
            return;
        }
        dayAdapter=new RedeliverDayAdapter(redeliverTimes, selectedDayPosition);
        dayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the day that is already selected does nothing, so the hour list and its
                // mark are kept.
                if (dayAdapter.getSelectedPosition() == position)
                    return;
                // When getItem yields null, the hour list is emptied instead.
                RedeliverTime clickTime = dayAdapter.getItem(position);
                if (clickTime != null) {
                    hourRanges = clickTime.getRedeliverTimeRanges();
                } else {
                    hourRanges = new ArrayList<>();
                }
                dayAdapter.setSelectedPosition(position);
                // Only the originally selected day keeps its selected hour
                if (position == selectedDayPosition) {
                    // Example: opened with day 1 and hour 2. Tapping day 0 clears the hour mark,
                    // and tapping day 1 again restores the mark on row 2.
                    hourAdapter.updateSelection(selectedHourPosition, hourRanges);
                } else {
                    hourAdapter.updateSelection( -1, hourRanges);
                }

            }
        });
        rvDayTime.setLayoutManager(new LinearLayoutManager(this));
        rvDayTime.setHasFixedSize(true);
        rvDayTime.setAdapter(dayAdapter);

        // The day position from the extras must index into redeliverTimes. It picks the hour
        // ranges shown first.
        hourRanges = redeliverTimes.get(selectedDayPosition).getRedeliverTimeRanges();
        hourAdapter = new RedeliverHourAdapter();
        hourAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the marked hour again does nothing: no event is posted and the screen
                // stays open.
                if (hourAdapter.getSelectedPosition() == position) {
                    return;
                }
                hourAdapter.setSelectedPosition(position);
                // Read after setSelectedPosition so the event carries the new hour. The day is
                // whatever day is selected now, which may differ from the one passed in.
                String selectedDate = dayAdapter.getSelectedDate();
                String selectedHour = hourAdapter.getSelectedHour();
                EventBus.getDefault().post(
                    new RedeliverTimeEvent(dayAdapter.getSelectedPosition(), hourAdapter.getSelectedPosition(),
                        selectedDate, selectedHour));
                finish();
            }
        });
        // Dividers are drawn only between rows, inset 16dp from the start and converted to pixels
        // for this screen's density.
        DividerItemDecoration ditem = new DividerItemDecoration.Builder(this, 1, 1)
                .setShowFirstDivider(false)
                .setShowLastDivider(false)
                .setDividerStartInset(DensityUtils.dip2px((Context) this, 16.0f))
                .build();
        rvHourTime.addItemDecoration(ditem);
        rvHourTime.setLayoutManager(new LinearLayoutManager(this));
        rvHourTime.setHasFixedSize(true);
        rvHourTime.setAdapter(hourAdapter);
        // Fills the hour list once the adapter is attached, with the passed hour position marked.
        hourAdapter.updateSelection(selectedHourPosition, hourRanges);
    }

    @OnClick
    public void onCloseClick() {
        finish();
    }
}
