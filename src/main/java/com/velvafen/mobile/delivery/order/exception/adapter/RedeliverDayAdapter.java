/*
 * Shows one row per redelivery day, labelled with its date string, and marks the row at
 * selectedPosition with a white background and dark text, while other rows get a light gray
 * background and gray text. The selection comes from the constructor and changes only through
 * setSelectedPosition, which rebinds every row. The two date getters read the item at that
 * position.
 */
package com.velvafen.mobile.delivery.order.exception.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.RedeliverTime;

import androidx.core.content.ContextCompat;

import java.util.List;

import app.util3.AppContextHolder;

public class RedeliverDayAdapter extends EasyQuickAdapter<RedeliverTime> {
    public int selectedPosition = 0;

    public RedeliverDayAdapter(List<RedeliverTime> data, int selectedPosition) {
        super(R.layout.item_redeliver_day, data);
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void convert(BaseViewHolder helper, RedeliverTime item) {
        helper.setText(R.id.tv_day, item.getRedeliverDateString());
        // Background and text colour are set in both branches so recycled rows are always
        // restyled.
        if (helper.getAdapterPosition() == selectedPosition) {
            helper.setBackgroundRes(R.id.tv_day, R.color.white_ffffff).setTextColor(R.id.tv_day, ContextCompat.getColor(AppContextHolder.getContext(), R.color.black_333333));
        } else {
            helper.setBackgroundRes(R.id.tv_day, R.color.white_f2f2f2).setTextColor(R.id.tv_day,  ContextCompat.getColor(AppContextHolder.getContext(), R.color.gray_666666));

        }
    }

    /**
     * Returns the display label of the selected day, or an empty string when getItem gives no item
     * at that position.
     */
    public String getSelectedDateString() {
        RedeliverTime item = getItem(selectedPosition);
        if (item == null) {
            return "";
        }
        return item.getRedeliverDateString();
    }
    /**
     * Returns the day's date value rather than its label; the picker activity posts both in its
     * selection event.
     */
    public String getSelectedDate() {
        RedeliverTime item = getItem(selectedPosition);
        if (item == null) {
            return "";
        }
        return item.getRedeliverDate();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
