/*
 * Binds each work-mode option in the list to an item_change_work_mode row, and marks a row as
 * chosen when its adapter position equals selectedPosition or its value equals selectedValue.
 * convert stores that result on the item through setShowStatus and draws the chosen name in bold.
 * setSelectedValue replaces the value and rebinds every row, so the mark moves to the new match.
 */
package com.velvafen.mobile.delivery.home.sidebar.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;

import app.common.permission.WorkModeUtils;
import app.util3.AppContextHolder;

import java.util.List;

/**
 * 工作模式切换列表适配器
 * 展示不同类型的工作模式
 */
public class WorkModeSettingAdapter extends EasyQuickAdapter<OrderSettingItem> {

    // 当前选中的工作模式ID
    public String selectedValue = WorkModeUtils.getCurrentWorkMode();

    // 当前选中的索引
    public int selectedPosition = -1;

    /**
     * The data list goes to the base adapter, which supplies each item that convert binds.
     */
    public WorkModeSettingAdapter(List<OrderSettingItem> data) {
        super(R.layout.item_change_work_mode, data);
    }

    /**
     * Runs once for each bound row. selectedValue must not be null because equals is called on it,
     * while a null item value just fails the match. Example: with selectedValue "B" and
     * selectedPosition 0, both the row at position 0 and the row whose value is "B" get status 1,
     * so two rows can be marked at once.
     */
    @Override
    public void convert(BaseViewHolder holder, OrderSettingItem item) {
        //1.初始化状态
        if (selectedPosition == holder.getAdapterPosition() ||
                selectedValue.equals(item.getValue())) {
            //表示用户选择的就是当前这个Item
            item.setShowStatus(1);
        } else {
            item.setShowStatus(0);
        }
        //2.根据选中状态设置样式
        int whiteColor;
        int grayColor;
        TextView workModeNameView = holder.getView(R.id.tv_item_work_mode_name);
        // This is the same test as step 1. The two branches differ only in the name typeface, bold
        // for the chosen row and normal otherwise. The typeface is set every time because a
        // recycled row keeps its previous style.
        if (selectedPosition == holder.getAdapterPosition() ||
                selectedValue.equals(item.getValue())) {
            //表示用户选择的就是当前这个Item
            whiteColor = ContextCompat.getColor(AppContextHolder.getContext(), R.color.black_333333);
            grayColor = ContextCompat.getColor(AppContextHolder.getContext(), R.color.gray_999999);
            if (null != workModeNameView) {
                workModeNameView.setTypeface(null, Typeface.BOLD);
            }
        } else {
            //表示用户选择的非当前这个Item
            whiteColor = ContextCompat.getColor(AppContextHolder.getContext(), R.color.black_333333);
            grayColor = ContextCompat.getColor(AppContextHolder.getContext(), R.color.gray_999999);
            if (null != workModeNameView) {
                workModeNameView.setTypeface(null, Typeface.NORMAL);
            }
        }
        //3.渲染
        holder.setText(R.id.tv_item_work_mode_name, item.getName())
                .setText(R.id.tv_item_work_mode_desc, item.getDesc())
                .setTextColor(R.id.tv_item_work_mode_name, whiteColor)
                .setTextColor(R.id.tv_item_work_mode_desc, grayColor)
                .setGone(R.id.tv_item_work_mode_desc, !TextUtils.isEmpty(item.getDesc()))
                // 根据该Item是否选中展示不同的状态
                .setVisible(R.id.iv_item_work_mode_selected, item.isSelected());
    }

    /**
     * selectedPosition is left unchanged here, so a position set earlier still marks its row next
     * to the row matching the new value. notifyDataSetChanged reruns convert for every row.
     */
    public void setSelectedValue(String value) {
        //1.更新当前选中的的值
        selectedValue = value;
        //2.刷新列表
        notifyDataSetChanged();
    }
}
