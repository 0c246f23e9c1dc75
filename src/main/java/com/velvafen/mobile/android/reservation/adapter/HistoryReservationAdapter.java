/*
 * Renders past reservation tasks into list rows. The fields are the same as in the reserved-task
 * list, but the status text is drawn in the B_9 color. Distance and estimated revenue are always
 * hidden. The remark view collapses when the task has no remark.
 */
package com.velvafen.mobile.android.reservation.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.pojo.reservation.ReservationTaskInfo;
import com.pelbeza.commons.tools.ViewVisibilityUtils;

public class HistoryReservationAdapter extends EasyQuickAdapter<ReservationTaskInfo> {
  public HistoryReservationAdapter(int layoutResId) {
    super(layoutResId);
  }

  /**
   * getRecyclerView() is read here to resolve the status color, so this only works once the
   * adapter is attached to a RecyclerView.
   */
  @Override protected void convert(BaseViewHolder helper, ReservationTaskInfo item) {
    helper.setText(R.id.tvWorkMode, getWorkModeName(item.getWorkMode()))
        .setText(R.id.tvStation, item.getSupplierName())
        .setText(R.id.tvAddress, item.getSupplierAddress())
        .setText(R.id.tvTaskTime, item.getTaskDateStr())
        .setVisible(R.id.tvDistance, false)
        .setVisible(R.id.tvStatus, true)
        .setVisible(R.id.layoutEstimatedRevenue, false)
        .setTextColor(R.id.tvStatus, getRecyclerView().getResources().getColor(R.color.B_9))
        .setText(R.id.tvStatus, item.getStatusStr());
    TextView tvRemark = helper.getView(R.id.tvRemark);
    // Both branches set visibility because holders are reused across items.
    if (TextUtils.isEmpty(item.getPackageReMark())) {
      ViewVisibilityUtils.gone(tvRemark);
    } else {
      ViewVisibilityUtils.visible(tvRemark);
      tvRemark.setText(item.getPackageReMark());
    }
  }

  /**
   * Any code other than "0", "1" or "3", null included, yields the generic label.
   */
  private String getWorkModeName(String workMode) {
    return "0".equals(workMode) ? "普通配送" : "1".equals(workMode) ? "快递配送" : "3".equals(workMode) ? "驻店配送" : "配送";
  }
}
