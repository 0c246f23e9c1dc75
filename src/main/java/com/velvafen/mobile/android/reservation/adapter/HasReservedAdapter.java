/*
 * Binds each reserved task to one list row. It fills in the work-mode label, station name, address
 * and task date, and shows the status text in the G_3 color. The distance and estimated-revenue
 * views stay hidden. The remark line is shown only when the task carries a remark.
 */
package com.velvafen.mobile.android.reservation.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.pojo.reservation.ReservationTaskInfo;
import com.pelbeza.commons.tools.ViewVisibilityUtils;

public class HasReservedAdapter extends EasyQuickAdapter<ReservationTaskInfo> {
  public HasReservedAdapter(int layoutResId) {
    super(layoutResId);
  }

  /**
   * The base adapter calls this for every bound row. Rows are recycled, so both remark branches
   * set visibility explicitly; otherwise a reused row could keep the previous task's remark.
   */
  @Override protected void convert(BaseViewHolder helper, ReservationTaskInfo item) {
    helper.setText(R.id.tvWorkMode, getWorkModeName(item.getWorkMode()))
        .setText(R.id.tvStation, item.getSupplierName())
        .setText(R.id.tvAddress, item.getSupplierAddress())
        .setText(R.id.tvTaskTime, item.getTaskDateStr())
        .setVisible(R.id.tvDistance, false)
        .setVisible(R.id.tvStatus, true)
        .setVisible(R.id.layoutEstimatedRevenue, false)
        .setTextColor(R.id.tvStatus, getRecyclerView().getResources().getColor(R.color.G_3))
        .setText(R.id.tvStatus, item.getStatusStr());

    TextView tvRemark = helper.getView(R.id.tvRemark);
    if (TextUtils.isEmpty(item.getPackageReMark())) {
      ViewVisibilityUtils.gone(tvRemark);
    } else {
      ViewVisibilityUtils.visible(tvRemark);
      tvRemark.setText(item.getPackageReMark());
    }
  }

  /**
   * Maps codes "0", "1" and "3" to their labels. Any other code, including null, falls through to
   * the generic label, because equals on a literal never throws.
   */
  private String getWorkModeName(String workMode) {
    return "0".equals(workMode) ? "普通配送" : "1".equals(workMode) ? "快递配送" : "3".equals(workMode) ? "驻店配送" : "配送";
  }
}
