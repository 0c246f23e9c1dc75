/*
 * Binds one past reservation to a list row. The row layout matches the reserved list, except that
 * the status text is grey instead of green. The distance and estimated-revenue parts are hidden,
 * and the remark appears only when present.
 */
package com.velvafen.mobile.delivery.order.reserve.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.reservation.ReservationTaskInfo;

import app.common.permission.WorkModeUtils;
import app.util3.ViewUtils;

public class HistoryReservationAdapter extends EasyQuickAdapter<ReservationTaskInfo> {

    public HistoryReservationAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    public void convert(BaseViewHolder helper, ReservationTaskInfo item) {
        helper.setText(R.id.tvWorkMode, WorkModeUtils.getWorkModeDisplayName(item.getWorkMode()))
                .setText(R.id.tvStation, item.getSupplierName())
                .setText(R.id.tvAddress, item.getSupplierAddress())
                .setText(R.id.tvTaskTime, item.getTaskDateStr())
                .setVisible(R.id.tvDistance, false)
                .setVisible(R.id.tvStatus, true)
                .setVisible(R.id.layoutEstimatedRevenue, false)
                .setTextColor(R.id.tvStatus, getRecyclerView().getResources().getColor(R.color.color_697482))
                .setText(R.id.tvStatus, item.getStatusStr());
        // Rows are reused, so the remark is hidden or shown on every bind; otherwise an earlier
        // item's remark could stay visible. TextUtils.isEmpty treats null the same as "".
        TextView tvRemark = helper.getView(R.id.tvRemark);
        if (TextUtils.isEmpty(item.getPackageReMark())) {
            ViewUtils.hide(tvRemark);
        } else {
            ViewUtils.show(tvRemark);
            tvRemark.setText(item.getPackageReMark());
        }
    }

}
