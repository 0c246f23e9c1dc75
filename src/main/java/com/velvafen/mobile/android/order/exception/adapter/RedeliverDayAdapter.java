/*
 * Lists redelivery days and highlights one. The selected position comes from the constructor and
 * from setSelectedPosition, which refreshes every row. bindTime compares each holder's adapter
 * position with the selected position to choose background and text colors. getSelectedDate
 * returns the selected item's date string, or an empty string when there is no item.
 */
package com.velvafen.mobile.android.order.exception.adapter;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.pojo.RedeliverTime;
import com.pelbeza.commons.tools.HandlerUtils;

import java.util.List;

public class RedeliverDayAdapter extends EasyQuickAdapter<RedeliverTime> {
    private int selectedPosition = 0;

    public RedeliverDayAdapter(@Nullable List<RedeliverTime> data, int selectedPosition) {
        super(R.layout.item_redeliver_day, data);
        // Not checked against the list size. An out-of-range value simply highlights no row.
        this.selectedPosition = selectedPosition;

    }

    protected void bindTime(BaseViewHolder helper, RedeliverTime redeliverTime) {
        helper.setText(R.id.tv_day, redeliverTime.getRedeliverDateString());
        if (helper.getAdapterPosition() == selectedPosition) {
            // Colors come from the context held by HandlerUtils, not from the holder's view.
            helper.setBackgroundRes(R.id.tv_day, R.color.H_0).setTextColor(R.id.tv_day,
                ContextCompat.getColor(HandlerUtils.getContext(), R.color.H_1));
        } else {
            helper.setBackgroundRes(R.id.tv_day, R.color.H_7).setTextColor(R.id.tv_day,
                ContextCompat.getColor(HandlerUtils.getContext(), R.color.H_2));
        }
    }

    @Override protected void convert(BaseViewHolder helper, RedeliverTime item) {
        bindTime(helper, item);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public String getSelectedDate() {
        RedeliverTime selectedTime = getItem(selectedPosition);
        // A null item yields an empty string instead of a call on null.
        if (selectedTime == null) {
            return "";
        }
        return selectedTime.getRedeliverDateString();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
