/*
 * Fills one row per ReservationTaskPackageInfo for packages still open to reservation: work-mode
 * label, supplier details, task date with the count of reservable tasks, remark, a two-part
 * estimated revenue, a mark-up icon and the distance to the supplier. convert casts each item and
 * delegates to bindPackageReservation. When the item has no distance yet, it is requested
 * asynchronously. The distance view's tag carries the supplier id, so a late callback can tell
 * whether the reused row still shows that item.
 */
package com.velvafen.mobile.android.order.reserve.adapter;

import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.pojo.reservation.ReservationTaskPackageInfo;
import com.velvafen.mobile.android.utils.GeocodeUtils;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DensityUtils;
import com.pelbeza.commons.tools.MoneyFormatter;
import com.pelbeza.commons.tools.ViewUtils;

public class WaitingReservedAdapter extends EasyQuickAdapter {

    @Override protected void convert(BaseViewHolder holder, Object item) {
        bindPackageReservation(holder, (ReservationTaskPackageInfo) item);
    }

    public WaitingReservedAdapter(int layoutResId) {
        super(layoutResId);
    }

    protected void bindPackageReservation(BaseViewHolder holder, final ReservationTaskPackageInfo reservationTaskPackageInfo) {
        // A date string D and a task count of 3, for example, give "D (3个任务可预约)".
        String taskTime = String.format("%s (%s个任务可预约)", reservationTaskPackageInfo.getTaskDateStr(),
                reservationTaskPackageInfo.getTaskCount());

        holder.setText(R.id.tvWorkMode, getWorkModeLabel(reservationTaskPackageInfo.getWorkMode()))
                .setText(R.id.tvStation, reservationTaskPackageInfo.getSupplierName())
                .setText(R.id.tvAddress, reservationTaskPackageInfo.getSupplierAddress())
                .setText(R.id.tvTaskTime, taskTime);

        TextView tvRemark = holder.getView(R.id.tvRemark);
        // Null and "" both count as empty here and take the ViewUtils.a path; otherwise
        // ViewUtils.b runs and the remark text is set.
        if (TextUtils.isEmpty(reservationTaskPackageInfo.getPackageReMark())) {
            ViewUtils.a(tvRemark);
        } else {
            ViewUtils.b(tvRemark);
            tvRemark.setText(reservationTaskPackageInfo.getPackageReMark());
        }

        View subRvEstimatedRevenue = holder.getView(R.id.layoutEstimatedRevenue);
        TextView tvEstimatedRevenue = holder.getView(R.id.tvEstimatedRevenue);
        TextView textView1 = holder.getView(R.id.tvEstimatedRevenue1);
        if (TextUtils.isEmpty(reservationTaskPackageInfo.getEstimatedRevenueContent())) {
            ViewUtils.a(subRvEstimatedRevenue);
        } else {
            ViewUtils.b(subRvEstimatedRevenue);
            // The content is split on its first and last '?': for "A?B?C", index is 1 and
            // lastIndex is 3, so the first view gets "A", the second gets "B", and "C" is dropped.
            int index = reservationTaskPackageInfo.getEstimatedRevenueContent().indexOf("?");
            int lastIndex = reservationTaskPackageInfo.getEstimatedRevenueContent().lastIndexOf("?");
            // No '?' (both -1), or a single one (index equals lastIndex), puts the whole content
            // in the first view and clears the second, so a reused row keeps no stale text.
            if (index < 0 || lastIndex < 0 || index >= lastIndex){
                tvEstimatedRevenue.setText(reservationTaskPackageInfo.getEstimatedRevenueContent());
                textView1.setText("");
            } else {
                String str1 = reservationTaskPackageInfo.getEstimatedRevenueContent().substring(0, index);
                String str2 = reservationTaskPackageInfo.getEstimatedRevenueContent().substring(index + 1, lastIndex);
                tvEstimatedRevenue.setText(str1);
                textView1.setText(str2);
            }
        }

        // setGone(id, true) makes the icon visible and false makes it gone; without the icon, the
        // revenue block is shifted by DensityUtils.a(mContext, 10f), and the other branch resets
        // the shift to 0 because rows are reused.
        if (reservationTaskPackageInfo.getMarkUpPrice() > 0) {
            holder.setGone(R.id.iv_upper_price, true);
            subRvEstimatedRevenue.setTranslationX(0);
        } else {
            holder.setGone(R.id.iv_upper_price, false);
            subRvEstimatedRevenue.setTranslationX(DensityUtils.a(mContext, 10f));
        }

        final TextView distanceView = holder.getView(R.id.tvDistance);
        distanceView.setText(MoneyFormatter.a(reservationTaskPackageInfo.supplierDistanceBetweenYou()));
        // The supplier id in the tag marks which item this view currently shows; both callbacks
        // compare against it before writing.
        distanceView.setTag(reservationTaskPackageInfo.getSupplierId());
        // A stored distance of 0 or less counts as unknown: "计算中" replaces the text set just above
        // while the distance is requested.
        if (reservationTaskPackageInfo.supplierDistanceBetweenYou() <= 0.0f) {
            holder.setText(R.id.tvDistance, "计算中");
            reservationTaskPackageInfo.supplierDistanceBetweenYou(new GeocodeUtils.DistanceCallback() {

                @Override public void onSuccess(int supplierDistance) {
                    // The row may have been rebound to another supplier before this returns, so
                    // writing only on a matching tag keeps that other item's distance intact.
                    if ((Integer) distanceView.getTag() == reservationTaskPackageInfo.getSupplierId()) {
                        distanceView.setText(MoneyFormatter.a((float) supplierDistance));
                    }
                }

                @Override public void onFailure() {
                    if ((Integer) distanceView.getTag() == reservationTaskPackageInfo.getSupplierId()) {
                        float result[] = new float[1];
                        // Fallback straight-line distance in meters from the stored phone position
                        // PhoneInfo.lat/lng to the supplier's coordinates, written into result[0].
                        Location.distanceBetween(PhoneInfo.lat, PhoneInfo.lng,
                                reservationTaskPackageInfo.getSupplierLat(),
                                reservationTaskPackageInfo.getSupplierLng(), result);
                        float distance = result[0];
                        // A result of exactly 0 shows "..." instead of a formatted value.
                        distanceView.setText(distance == 0 ? "..."
                                : MoneyFormatter.a(distance));
                    }
                }
            });
        }
    }

    /**
     * Only "0", "1" and "3" have specific labels; every other code, including null, gets "配送".
     */
    private String getWorkModeLabel(String workMode) {
        if ("0".equals(workMode)) return "普通配送";
        else if ("1".equals(workMode)) return "快递配送";
        else if ("3".equals(workMode)) return "驻店配送";
        return "配送";
    }

}
