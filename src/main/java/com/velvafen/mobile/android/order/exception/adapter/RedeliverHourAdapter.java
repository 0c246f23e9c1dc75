/*
 * Lists the hour ranges for the chosen day and marks one row with a check image. updateSelection
 * swaps in a new list and a selected position together, keeping the mark and the data in step.
 * setSelectedPosition moves only the mark. bindHour shows the check and switches the text color
 * for the row matching selectedPosition.
 */
package com.velvafen.mobile.android.order.exception.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.pelbeza.commons.tools.HandlerUtils;

import java.util.List;

public class RedeliverHourAdapter extends EasyQuickAdapter<String> {
    private int selectedPosition = -1;

    /**
     * The position is set before the new data, so the rows bind against it. Passing -1 leaves
     * every row unmarked.
     */
    public void updateSelection(int position, List<String> hourRanges) {
        selectedPosition = position;
        setNewData(hourRanges);
        notifyDataSetChanged();
    }

    public RedeliverHourAdapter() {
        super(R.layout.item_time_hour);
    }

    protected void bindHour(BaseViewHolder helper, String selectedHour) {
        helper.setText(R.id.tv_hour, selectedHour);
        if (helper.getAdapterPosition() == selectedPosition) {
            helper.setVisible(R.id.iv_selected, true)
                .setTextColor(R.id.tv_hour, ContextCompat.getColor(HandlerUtils.getContext(), R.color.H_1));
        } else {
            helper.setVisible(R.id.iv_selected, false)
                .setTextColor(R.id.tv_hour, ContextCompat.getColor(HandlerUtils.getContext(), R.color.H_2));
        }
    }

    @Override protected void convert(BaseViewHolder baseViewHolder, String hourString) {
        bindHour(baseViewHolder, hourString);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * With the position at -1, this passes -1 to getItem. ActivityTimeSelector calls it only after
     * setting a row.
     */
    public String getSelectedHour() {
        return getItem(selectedPosition);
    }

    public void setSelectedPosition(int clickPosition) {
        this.selectedPosition = clickPosition;
        notifyDataSetChanged();
    }
}
