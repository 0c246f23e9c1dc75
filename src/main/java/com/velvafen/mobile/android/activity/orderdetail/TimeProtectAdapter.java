/*
 * Lists the time-protection conditions, one TimeProtectLocal per row, each with an icon, a
 * condition message and an error message. The condition code chooses the status icon, the label
 * and its colour, and whether the error message is shown: code 2 gives the tick icon in
 * brand_success, code 3 the static loading icon in light gray, and any other code the cross in
 * brand_danger. Only that last branch shows the error message. Every row shows the divider except
 * the last.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.pojo.TimeProtectLocal;
import com.pelbeza.commons.tools.Container;

import java.util.List;

public class TimeProtectAdapter
        extends EasyQuickAdapter {
    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindItem(holder, (TimeProtectLocal) item);
    }

    public TimeProtectAdapter(@Nullable List data) {
        super(R.layout.item_time_protect, data);
    }

    protected void bindItem(BaseViewHolder holder, TimeProtectLocal item) {
        // Icon and both messages are set for every row. Visibility of the error message is decided
        // below.
        holder.setImageResource(R.id.iv_time_protect_icon, item.getIconResId())
                .setText(R.id.iv_time_protect_msg, item.getConditionMsg())
                .setText(R.id.iv_time_protect_error_msg, item.getErrorMsg());

        // 2: condition met, 3: still calculating, otherwise not met
        if (item.getCondition() == 2) {
            holder.setImageResource(R.id.iv_time_protect_status_icon, R.drawable.icon_tick_green)
                    .setGone(R.id.iv_time_protect_error_msg, false)
                    .setText(R.id.tv_time_protect_status, "已满足")
                    .setTextColor(R.id.tv_time_protect_status, ContextCompat.getColor(Container.getContext(),R.color.brand_success));
        } else if (item.getCondition() == 3) {
            holder.setImageResource(R.id.iv_time_protect_status_icon, R.drawable.icon_loading_static)
                    .setGone(R.id.iv_time_protect_error_msg, false)
                    .setText(R.id.tv_time_protect_status, "计算中")
                    .setTextColor(R.id.tv_time_protect_status, ContextCompat.getColor(Container.getContext(),R.color.brand_text_light_gray));
        } else {
            holder.setImageResource(R.id.iv_time_protect_status_icon, R.drawable.icon_cross_red)
                    .setGone(R.id.iv_time_protect_error_msg, true)
                    .setText(R.id.tv_time_protect_status, "未满足")
                    .setTextColor(R.id.tv_time_protect_status, ContextCompat.getColor(Container.getContext(),R.color.brand_danger));
        }

        // Hides the divider on the last row only. With three items, position 2 equals size − 1, so
        // that row has no divider while rows 0 and 1 keep theirs.
        if (holder.getAdapterPosition() == getData().size() - 1) {
            holder.setGone(R.id.divider, false);
        } else {
            holder.setGone(R.id.divider, true);
        }
    }
}
