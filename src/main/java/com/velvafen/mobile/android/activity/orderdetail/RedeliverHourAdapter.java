/*
 * Single-select list of hour strings. The selected row shows the iv_selected mark and H_1 text,
 * and the others hide the mark and use H_2. Selection is an index into the current data that
 * starts at -1, which matches no row, so nothing is marked until a selection is set.
 * setHoursAndSelect replaces the hours and the selection together.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.pelbeza.commons.tools.Container;

import java.util.List;

public class RedeliverHourAdapter extends EasyQuickAdapter {

    /**
     * -1 matches no adapter position, so no row is marked.
     */
    private int selectedPosition = -1;

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindHour(holder, (String) item);
    }

    public RedeliverHourAdapter() {
        super(R.layout.item_time_hour);
    }

    protected void bindHour(BaseViewHolder holder, String item) {
        holder.setText(R.id.tv_hour, item);
        if (holder.getAdapterPosition() == selectedPosition) {
            holder.setVisible(R.id.iv_selected, true)
                    .setTextColor(R.id.tv_hour, ContextCompat.getColor(Container.getContext(), R.color.H_1));
        } else {
            holder.setVisible(R.id.iv_selected, false)
                    .setTextColor(R.id.tv_hour, ContextCompat.getColor(Container.getContext(), R.color.H_2));
        }
    }

    /**
     * The selection is stored before the data is replaced, so the first bind of the new rows
     * already sees it.
     */
    public void setHoursAndSelect(int selectedPos, List<String> hours) {
        selectedPosition = selectedPos;
        setNewData(hours);
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public String getSelectedHour() {
        // Reads the item at the stored index, which is -1 until a selection is made.
        return (String) getItem(selectedPosition);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
