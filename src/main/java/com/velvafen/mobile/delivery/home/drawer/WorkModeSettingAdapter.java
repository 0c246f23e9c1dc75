/*
 * Draws one row per work-mode option and highlights the current one in blue, with the name in dark
 * text and the description in gray for the rest. The current value is read from WorkModeUtils at
 * construction. It can be replaced later through setSelectedValue, which rebinds every row.
 * convert runs per row during binding, compares the row against both the selected value and the
 * selected position, and records the result on the item through setShowStatus.
 */
package com.velvafen.mobile.delivery.home.drawer;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;

import app.common.permission.WorkModeUtils;
import app.util3.AppContextHolder;

import java.util.List;

public class WorkModeSettingAdapter extends EasyQuickAdapter<OrderSettingItem> {
    /**
     * Value of the option to highlight; convert compares it with each item's getValue(), so it
     * must be non-null before binding.
     */
    public String selectedValue;
    /**
     * Adapter position to highlight in addition to the value match.
     */
    public int selectedPosition;

    public WorkModeSettingAdapter(List<OrderSettingItem> datas) {
        super(R.layout.item_change_work_mode, datas);
        selectedValue = WorkModeUtils.getCurrentWorkMode();
        // -1 matches no adapter position, so at first only the value read from WorkModeUtils
        // decides which row is highlighted.
        selectedPosition = -1;
    }

    @Override
    public void convert(BaseViewHolder helper, OrderSettingItem item) {
        // An item is highlighted when it sits at the selected position or matches the selected value
        int showStatus = 0;
        if (selectedPosition == helper.getAdapterPosition() || selectedValue.equals(item.getValue())) {
            showStatus = 1;
        }
        // Stores 1 for a highlighted row and 0 otherwise on the item itself, so the list data
        // carries the highlight state after binding.
        item.setShowStatus(showStatus);

        int textColor;
        int secTextColor;
        if (selectedPosition == helper.getAdapterPosition() || selectedValue.equals(item.getValue())) {
            textColor = ContextCompat.getColor(AppContextHolder.getContext(), R.color.blue_2082f5);
            secTextColor = ContextCompat.getColor(AppContextHolder.getContext(), R.color.blue_2082f5);
        } else {
            textColor = ContextCompat.getColor(AppContextHolder.getContext(), R.color.black_333333);
            secTextColor = ContextCompat.getColor(AppContextHolder.getContext(), R.color.gray_999999);
        }

        // The check icon follows item.isSelected(), a flag separate from the blue highlight
        // computed above.
        helper.setText(R.id.tv_item_work_mode_name, item.getName())
                .setText(R.id.tv_item_work_mode_desc, item.getDesc())
                .setTextColor(R.id.tv_item_work_mode_name, textColor)
                .setTextColor(R.id.tv_item_work_mode_desc, secTextColor)
                .setGone(R.id.tv_item_work_mode_desc, !TextUtils.isEmpty(item.getDesc()))
                .setVisible(R.id.iv_item_work_mode_selected, item.isSelected());
    }

    /**
     * selectedPosition is left unchanged, so a row at that position stays highlighted alongside
     * the new value's row.
     */
    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
        notifyDataSetChanged();
    }
}
