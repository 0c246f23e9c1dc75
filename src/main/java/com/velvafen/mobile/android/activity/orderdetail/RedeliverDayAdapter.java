/*
 * Single-select list of RedeliverTime days. The row whose adapter position equals selectedPosition
 * gets the H_0 background with H_1 text, and every other row gets H_7 with H_2. Selection is an
 * index into the data, so getSelectedDateString reads the day at that index, and any change
 * redraws the whole list.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.pojo.RedeliverTime;
import com.pelbeza.commons.tools.Container;

import java.util.List;

public class RedeliverDayAdapter extends EasyQuickAdapter {
    /**
     * Overwritten at once by the constructor's defaultSelected.
     */
    private int selectedPosition = 0;

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindDay(holder, (RedeliverTime) item);
    }

    public RedeliverDayAdapter(@Nullable List<RedeliverTime> data, int defaultSelected) {
        super(R.layout.item_redeliver_day, data);
        selectedPosition = defaultSelected;
    }

    protected void bindDay(BaseViewHolder holder, RedeliverTime item) {
        holder.setText(R.id.tv_day, item.getRedeliverDateString());
        // The highlight is decided again on every bind, so recycled rows never keep a stale
        // colour.
        if (holder.getAdapterPosition() == selectedPosition) {
            holder.setBackgroundRes(R.id.tv_day, R.color.H_0).setTextColor(R.id.tv_day, ContextCompat.getColor(Container.getContext(), R.color.H_1));
        } else {
            holder.setBackgroundRes(R.id.tv_day, R.color.H_7).setTextColor(R.id.tv_day, ContextCompat.getColor(Container.getContext(), R.color.H_2));
        }
    }

    /**
     * Redraws every row so that the old highlight is cleared along with the new one being drawn.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public String getSelectedDateString() {
        RedeliverTime redeliverTime = (RedeliverTime) getItem(selectedPosition);
        // Falls back to an empty string when getItem yields null for the selected index.
        return redeliverTime == null ? "" : redeliverTime.getRedeliverDateString();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
