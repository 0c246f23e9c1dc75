/*
 * List adapter that fills one row per ReservationTaskInfo: work-mode label, supplier name and
 * address, task time, and a status text in the G_3 color, with distance and estimated revenue
 * hidden. convert casts each item and delegates to bindReservation, and getWorkModeLabel turns the
 * work-mode code into the label text.
 */
package com.velvafen.mobile.android.order.reserve.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.pojo.reservation.ReservationTaskInfo;
import com.pelbeza.commons.tools.ViewUtils;

public class HasReservedAdapter extends EasyQuickAdapter {

    @Override protected void convert(BaseViewHolder holder, Object item) {
        // Every item must be a ReservationTaskInfo, otherwise this cast throws ClassCastException.
        bindReservation(holder, (ReservationTaskInfo) item);
    }

    public HasReservedAdapter(int layoutResId) {
        super(layoutResId);
    }

    protected void bindReservation(BaseViewHolder holder, ReservationTaskInfo reservationTaskInfo) {
        holder
                .setText(R.id.tvWorkMode, getWorkModeLabel(reservationTaskInfo.getWorkMode()))
                .setText(R.id.tvStation, reservationTaskInfo.getSupplierName())
                .setText(R.id.tvAddress, reservationTaskInfo.getSupplierAddress())
                .setText(R.id.tvTaskTime, reservationTaskInfo.getTaskDateStr())
                .setVisible(R.id.tvDistance, false)
                .setVisible(R.id.tvStatus, true)
                .setVisible(R.id.layoutEstimatedRevenue, false)
                .setTextColor(R.id.tvStatus,
                        getRecyclerView().getResources().getColor(R.color.G_3))
                .setText(R.id.tvStatus, reservationTaskInfo.getStatusStr());

        TextView tvRemark = holder.getView(R.id.tvRemark);

        // TextUtils.isEmpty is true for both null and "", so either takes the ViewUtils.a path and
        // leaves the remark text as it was; otherwise ViewUtils.b runs before the text is written.
        if (TextUtils.isEmpty(reservationTaskInfo.getPackageReMark())) {
            ViewUtils.a(tvRemark);
        } else {
            ViewUtils.b(tvRemark);
            tvRemark.setText(reservationTaskInfo.getPackageReMark());
        }
    }


    /**
     * "0", "1" and "3" get their own labels; any other code, such as "2" or null, falls through to
     * the generic "配送". Comparing from the literal side keeps a null workMode from throwing.
     */
    private String getWorkModeLabel(String workMode) {
        if ("0".equals(workMode)) return "普通配送";
        else if ("1".equals(workMode)) return "快递配送";
        else if ("3".equals(workMode)) return "驻店配送";
        return "配送";
    }
}
