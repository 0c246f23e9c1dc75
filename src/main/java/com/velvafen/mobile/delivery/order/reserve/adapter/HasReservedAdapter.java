/*
 * Binds one already-reserved task to a list row: it sets the work mode, station, address, time and
 * a status in green. It hides the distance and estimated-revenue parts, and shows the remark line
 * only when there is one.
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

public class HasReservedAdapter extends EasyQuickAdapter<ReservationTaskInfo> {

    public HasReservedAdapter(int layoutId) {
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
                .setTextColor(R.id.tvStatus, getRecyclerView().getResources().getColor(R.color.green_3bb811))
                .setText(R.id.tvStatus, item.getStatusStr());
        // Both branches set visibility because rows are recycled; a null or empty remark counts as
        // absent under TextUtils.isEmpty.
        TextView tvRemark = helper.getView(R.id.tvRemark);
        if (TextUtils.isEmpty(item.getPackageReMark())) {
            ViewUtils.hide(tvRemark);
        } else {
            ViewUtils.show(tvRemark);
            tvRemark.setText(item.getPackageReMark());
        }
    }

}
