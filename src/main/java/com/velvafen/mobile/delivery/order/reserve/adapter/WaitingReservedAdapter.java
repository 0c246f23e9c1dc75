/*
 * Binds one reservable task package to a list row. It shows the time together with the number of
 * tasks available, an optional remark, and an optional estimated revenue split across two text
 * views. A mark-up icon appears when there is a price increase. The distance is shown at once when
 * it is known; otherwise it is filled in by an asynchronous callback that first checks the row
 * still shows the same supplier.
 */
package com.velvafen.mobile.delivery.order.reserve.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.reservation.ReservationTaskPackageInfo;

import app.common.permission.WorkModeUtils;
import app.util3.DisplayUtils;
import app.util3.DistanceFormatter;
import app.util3.ViewUtils;

public class WaitingReservedAdapter extends EasyQuickAdapter<ReservationTaskPackageInfo> {

    public WaitingReservedAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    public void convert(BaseViewHolder helper, ReservationTaskPackageInfo item) {
        // For example, a date string "D" and a count of 5 give "D (5个任务可预约)".
        String taskTime = String.format("%s (%s个任务可预约)", item.getTaskDateStr(), item.getTaskCount());
        helper.setText(R.id.tvWorkMode, WorkModeUtils.getWorkModeDisplayName(item.getWorkMode()))
                .setText(R.id.tvStation, item.getSupplierName())
                .setText(R.id.tvAddress, item.getSupplierAddress())
                .setText(R.id.tvTaskTime, taskTime);
        TextView tvRemark = helper.getView(R.id.tvRemark);
        if (TextUtils.isEmpty(item.getPackageReMark())) {
            ViewUtils.hide(tvRemark);
        } else {
            ViewUtils.show(tvRemark);
            tvRemark.setText(item.getPackageReMark());
        }

        View llEstimatedRevenue = helper.getView(R.id.layoutEstimatedRevenue);
        TextView tvEstimatedRevenue = helper.getView(R.id.tvEstimatedRevenue);
        TextView tvEstimatedRevenue1 = helper.getView(R.id.tvEstimatedRevenue1);
        if (TextUtils.isEmpty(item.getEstimatedRevenueContent())) {
            ViewUtils.hide(llEstimatedRevenue);
        } else {
            ViewUtils.show(llEstimatedRevenue);
            // The text before the first '?' and the text between the first and last '?' go to separate views
            int start = item.getEstimatedRevenueContent().indexOf("?");
            int end = item.getEstimatedRevenueContent().lastIndexOf("?");
            // For "a?b?c", start is 1 and end is 3, so the views get "a" and "b" and "c" is
            // dropped. With only one '?', start equals end, so the whole text goes to the first
            // view and the second is cleared.
            if (start >= 0 && end >= 0 && start < end) {
                String str1 = item.getEstimatedRevenueContent().substring(0, start);
                String str2 = item.getEstimatedRevenueContent().substring(start+1, end);
                tvEstimatedRevenue.setText(str1);
                tvEstimatedRevenue1.setText(str2);
            } else {
                tvEstimatedRevenue.setText(item.getEstimatedRevenueContent());
                tvEstimatedRevenue1.setText("");
            }
        }
        // BaseViewHolder.setGone(id, true) makes the view visible. With a mark-up the icon shows
        // and the revenue is not shifted; without one the icon is removed and the revenue moves
        // 10dp to the right.
        if (item.getMarkUpPrice() > 0) {
            helper.setGone(R.id.iv_upper_price, true);
            llEstimatedRevenue.setTranslationX(0.0f);
        } else {
            helper.setGone(R.id.iv_upper_price, false);
            llEstimatedRevenue.setTranslationX(DisplayUtils.dp2px(mContext, 10.0f));
        }
        final TextView tvDistance = helper.getView(R.id.tvDistance);
        // The supplier id tag lets the asynchronous callback detect that this recycled view has
        // since been rebound to another supplier.
        tvDistance.setTag(item.getSupplierId());
        if (item.supplierDistanceBetweenYou() > 0) {
            tvDistance.setText(DistanceFormatter.format(item.supplierDistanceBetweenYou()));
        } else {
            tvDistance.setText(R.string.route_distance_calculating);
            item.supplierDistanceBetweenYou(distance -> {
                // Writes the distance only if the tag still holds this item's supplier id.
                if ((int) tvDistance.getTag() == item.getSupplierId()) {
                    tvDistance.setText(DistanceFormatter.format(distance));
                    // A non-positive distance is shown as "..." instead of a formatted value.
                    tvDistance.setText(distance <= 0f ? "..." : DistanceFormatter.format(distance));
                }
            });
        }
    }

}
