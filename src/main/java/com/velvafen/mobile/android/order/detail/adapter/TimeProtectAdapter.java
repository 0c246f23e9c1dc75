/*
 * Renders time-protect conditions as list rows from TimeProtectLocal items. Each row gets its
 * icon, condition text and error text, then a status icon, label and colour chosen by the item's
 * condition code. A divider appears on every row except the last.
 */
package com.velvafen.mobile.android.order.detail.adapter;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.pojo.TimeProtectLocal;
import com.pelbeza.commons.tools.HandlerUtils;

import java.util.List;

public class TimeProtectAdapter extends EasyQuickAdapter {
    public TimeProtectAdapter(@Nullable List data) {
        super(R.layout.item_time_protect, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindTimeProtect(helper, (TimeProtectLocal) item);
    }

    protected void bindTimeProtect(BaseViewHolder holder, TimeProtectLocal item) {
        holder.setImageResource(R.id.iv_time_protect_icon, item.getIconResId())
                .setText(R.id.iv_time_protect_msg, item.getConditionMsg())
                .setText(R.id.iv_time_protect_error_msg, item.getErrorMsg());
        // Condition 2 shows a green tick and "已满足" in the success colour. In this holder setGone
        // takes a visibility flag, so false hides the error message.
        if (item.getCondition() == 2) {
            holder.setImageResource(R.id.iv_time_protect_status_icon, com.velvafen.mobile.android.R.drawable.icon_tick_green)
                    .setGone(R.id.iv_time_protect_error_msg, false)
                    .setText(R.id.tv_time_protect_status, "已满足")
                    .setTextColor(R.id.tv_time_protect_status, ContextCompat.getColor(HandlerUtils.getContext(), com.velvafen.mobile.android.R.color.brand_success));
        } else if (item.getCondition() == 3) {
            // Condition 3 shows a static loading icon and "计算中" in light grey, and the error
            // message is hidden here as well.
            holder.setImageResource(R.id.iv_time_protect_status_icon, R.drawable.icon_loading_static)
                    .setGone(R.id.iv_time_protect_error_msg, false)
                    .setText(R.id.tv_time_protect_status, "计算中")
                    .setTextColor(R.id.tv_time_protect_status, ContextCompat.getColor(HandlerUtils.getContext(), com.velvafen.mobile.android.R.color.brand_text_light_gray));
        } else {
            // Every other code, such as 0 or 1, counts as unmet: a red cross and "未满足" in the
            // danger colour. This is the only branch that shows the error message.
            holder.setImageResource(R.id.iv_time_protect_status_icon, R.drawable.icon_cross_red)
                    .setGone(R.id.iv_time_protect_error_msg, true)
                    .setText(R.id.tv_time_protect_status, "未满足")
                    .setTextColor(R.id.tv_time_protect_status, ContextCompat.getColor(HandlerUtils.getContext(), com.velvafen.mobile.android.R.color.brand_danger));
        }

        // The divider is hidden only on the last row; with 3 items, position 2 equals size minus 1
        // and loses it.
        if (holder.getAdapterPosition() == getData().size() - 1) {
            holder.setGone(R.id.divider, false);
        } else {
            holder.setGone(R.id.divider, true);
        }
    }
}
