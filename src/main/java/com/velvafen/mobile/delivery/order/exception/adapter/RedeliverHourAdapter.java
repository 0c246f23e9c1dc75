/*
 * Lists one day's time ranges as plain strings and shows a check mark and dark text on the row at
 * selectedPosition, with gray text elsewhere. It starts empty with no selection, and
 * setDataAndSelection replaces the list and the selection together.
 */
package com.velvafen.mobile.delivery.order.exception.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;

import androidx.core.content.ContextCompat;

import java.util.List;

import app.util3.AppContextHolder;

public class RedeliverHourAdapter extends EasyQuickAdapter<String> {
    public int selectedPosition = -1;

    public RedeliverHourAdapter() {
        super(R.layout.item_time_hour);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_hour, item);
        if (helper.getAdapterPosition() == selectedPosition) {
            helper.setVisible(R.id.iv_selected, true) .setTextColor(R.id.tv_hour, ContextCompat.getColor(AppContextHolder.getContext(), R.color.black_333333));
        } else {
            helper.setVisible(R.id.iv_selected, false).setTextColor(R.id.tv_hour, ContextCompat.getColor(AppContextHolder.getContext(), R.color.gray_666666));
        }
    }

    /**
     * Returns the selected range string, so callers set the selection before reading it.
     */
    public String getSelectedItem() {
        return getItem(selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setDataAndSelection(int selectedPosition, List<String> timeRanges) {
        // The selection is stored before the new list is applied, so the rebind that follows
        // already marks the right row; -1 leaves every row unmarked.
        this.selectedPosition = selectedPosition;
        setNewData(timeRanges);
        notifyDataSetChanged();
    }
}
