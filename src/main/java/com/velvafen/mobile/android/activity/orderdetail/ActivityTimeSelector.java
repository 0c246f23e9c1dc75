/*
 * Lets the user pick a redelivery day and then a time range within it, from a list passed as an
 * intent extra, and reports the choice through EventBus. The selection in the day adapter decides
 * which ranges the hour adapter shows. Picking an hour posts a RedeliverTimeEvent carrying both
 * positions and their display texts, then closes the screen. The positions passed to start are
 * restored when the screen opens, and the hour selection is kept only while the originally chosen
 * day is shown.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.BaseDialogActivity;
import com.velvafen.mobile.android.event.RedeliverTimeEvent;
import com.velvafen.mobile.android.pojo.RedeliverTime;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.pelbeza.commons.tools.CollectionUtil;
import com.pelbeza.commons.tools.DensityUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityTimeSelector extends BaseDialogActivity {

    @BindView(R.id.fl_close)
    FrameLayout flClose;
    @BindView(R.id.rv_day_time)
    RecyclerView rvDayTime;
    @BindView(R.id.rv_hour_time)
    RecyclerView rvHourTime;

    private RedeliverDayAdapter dayAdapter;
    private RedeliverHourAdapter hourAdapter;
    private List<RedeliverTime> redeliverTimes;
    private List<String> hourRanges;
    /**
     * selectedDay and selectedHour keep the positions given at start and are never changed by
     * clicks, so they always mark the original choice.
     */
    private int selectedDay;
    private int selectedHour;

    /**
     * The list is stored as a Serializable extra, so it must be a serializable List such as
     * ArrayList, or the cast throws ClassCastException.
     */
    public static void start(Activity context, int selectDayPosition, int selectHourPosition, List<RedeliverTime> redeliverTimeList) {
        Intent starter = new Intent(context, ActivityTimeSelector.class);
        starter.putExtra("selectDayPosition", selectDayPosition);
        starter.putExtra("selectHourPosition", selectHourPosition);
        starter.putExtra("redeliverTimeList", (Serializable) redeliverTimeList);
        BaseDialogActivity.startActivityWithSlide(context, starter);
    }

    @OnClick(R.id.fl_close) public void onCloseClick() {
        finish();
    }

    @Override protected int contentView() {
        return R.layout.activity_time_selector;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //noinspection unchecked
        redeliverTimes = (List<RedeliverTime>) getIntentExtras().getSerializable("redeliverTimeList");
        selectedDay = getIntentExtras().getInt("selectDayPosition", 0);
        // A value of -1 means no hour is preselected.
        selectedHour = getIntentExtras().getInt("selectHourPosition", -1);
        // A missing or empty list closes the screen at once, because there is nothing to pick and
        // get(selectedDay) below would fail.
        if (CollectionUtil.isEmpty(redeliverTimes)) {
            finish();
            return;
        }
        dayAdapter = new RedeliverDayAdapter(redeliverTimes, selectedDay);
        dayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the day that is already selected does nothing, and a null item gives an
                // empty hour list. Example: opened with day 1 and hour 2, tapping day 0 shows its
                // ranges with nothing selected, and tapping day 1 again restores hour 2.
                if (dayAdapter.getSelectedPosition() != position) {
                    RedeliverTime redeliverTime = (RedeliverTime) dayAdapter.getItem(position);
                    if (redeliverTime != null) {
                        hourRanges = redeliverTime.getRedeliverTimeRanges();
                    } else {
                        hourRanges = new ArrayList<>();
                    }
                    dayAdapter.setSelectedPosition(position);
                    if (position == selectedDay) {
                        hourAdapter.setHoursAndSelect(selectedHour, hourRanges);
                    } else {
                        hourAdapter.setHoursAndSelect(-1, hourRanges);
                    }
                }
            }
        });
        rvDayTime.setLayoutManager(new LinearLayoutManager(this));
        rvDayTime.setHasFixedSize(true);
        rvDayTime.setAdapter(dayAdapter);

        // selectedDay must be a valid index into redeliverTimes.
        hourRanges = redeliverTimes.get(selectedDay).getRedeliverTimeRanges();
        hourAdapter = new RedeliverHourAdapter();
        hourAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a new hour choice posts the event. The positions and texts are read after
                // setSelectedPosition, so the event carries the hour that was just tapped.
                if (hourAdapter.getSelectedPosition() != position) {
                    hourAdapter.setSelectedPosition(position);
                    String selectDayText = dayAdapter.getSelectedDateString();
                    String selectHourText = hourAdapter.getSelectedHour();
                    EventBus.getDefault().post(new RedeliverTimeEvent(dayAdapter.getSelectedPosition(), hourAdapter.getSelectedPosition(),
                            selectDayText, selectHourText));
                    finish();
                }
            }
        });
        // Dividers go only between hour rows, never above the first or below the last, and are
        // inset 16dp from the start.
        DividerItemDecoration decoration = new DividerItemDecoration.Builder(this, 1, 1).setNewDividerColor().setShowFirstDivider(false)
                .setShowLastDivider(false).setDividerStartInset(DensityUtil.dpToPx(this, 16.0f)).setInheritLeftPadding(true).build();
        rvHourTime.addItemDecoration(decoration);
        rvHourTime.setLayoutManager(new LinearLayoutManager(this));
        rvHourTime.setHasFixedSize(true);
        rvHourTime.setAdapter(hourAdapter);
        // Called after the adapter is attached; it fills the hour list for the start day and marks
        // selectedHour.
        hourAdapter.setHoursAndSelect(selectedHour, hourRanges);
    }
}
