/*
 * Renders time-protection conditions as rows. Each row takes its icon, condition text and error
 * text from the item. It then picks a status icon, label and colour from the condition code, and
 * finally sets a divider flag depending on whether the row is the last one in the data list.
 */
package com.velvafen.mobile.delivery.order.detail.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.TimeProtectLocal;

import androidx.core.content.ContextCompat;

import java.util.List;

import app.util3.AppContextHolder;

public class TimeProtectAdapter extends EasyQuickAdapter<TimeProtectLocal> {

    public TimeProtectAdapter(List<TimeProtectLocal> mList) {
        super(R.layout.item_time_protect, mList);
    }

    @Override
    public void convert(BaseViewHolder holder, final TimeProtectLocal protectLocal) {
        holder.setImageResource(R.id.iv_time_protect_icon, protectLocal.getIconResId())
                .setText(R.id.iv_time_protect_msg, protectLocal.getConditionMsg())
                .setText(R.id.iv_time_protect_error_msg, protectLocal.getErrorMsg());
        // Only codes 2 and 3 have their own branch. Any other code, including 0 or negative
        // values, falls to the last branch, and that branch is the only one that passes true to
        // setGone for the error text.
        if (protectLocal.getCondition() == 2) {//已满足
            holder.setImageResource(R.id.iv_time_protect_status_icon, R.drawable.icon_tick_green)
                    .setGone(R.id.iv_time_protect_error_msg, false).setText(R.id.tv_time_protect_status, "已满足")
                    .setTextColor(R.id.tv_time_protect_status, ContextCompat.getColor(AppContextHolder.getContext(), R.color.green_3bbb81));
        } else if (protectLocal.getCondition() == 3) {//计算中
            holder.setImageResource(R.id.iv_time_protect_status_icon, R.drawable.icon_loading_static)
                    .setGone(R.id.iv_time_protect_error_msg, false).setText(R.id.tv_time_protect_status, "计算中")
                    .setTextColor(R.id.tv_time_protect_status, ContextCompat.getColor(AppContextHolder.getContext(), R.color.gray_999999));
        } else {//未满足
            holder.setImageResource(R.id.iv_time_protect_status_icon, R.drawable.icon_cross_red)
                    .setGone(R.id.iv_time_protect_error_msg, true).setText(R.id.tv_time_protect_status, "未满足")
                    .setTextColor(R.id.tv_time_protect_status, ContextCompat.getColor(AppContextHolder.getContext(), R.color.red_ea413a));
        }
        // A row whose adapter position is no longer known (-1) never equals size - 1, so it gets
        // the non-last divider flag. With three items, only position 2 gets false.
        if (holder.getAdapterPosition() == getData().size() - 1) {
            holder.setGone(R.id.divider, false);
        } else {
            holder.setGone(R.id.divider, true);
        }
    }
}
