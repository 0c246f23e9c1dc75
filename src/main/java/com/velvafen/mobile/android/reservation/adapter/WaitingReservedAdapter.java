/*
 * Binds reservable task packages to list rows. Each row shows the work mode, station, address, the
 * date with its open-task count, and an optional remark. An estimated-revenue line is split from a
 * '?'-delimited string. A mark-up icon shifts the revenue layout's position. The supplier distance
 * is shown directly when the item already knows it; otherwise it is fetched asynchronously. The
 * callback writes into the row only if the row's tag still holds the same supplier id.
 */
package com.velvafen.mobile.android.reservation.adapter;

import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.utils.GeocodeUtils;
import com.velvafen.mobile.android.pojo.reservation.ReservationTaskPackageInfo;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DensityUtil;
import com.pelbeza.commons.tools.DistanceFormatter;
import com.pelbeza.commons.tools.ViewVisibilityUtils;

public class WaitingReservedAdapter
    extends EasyQuickAdapter<ReservationTaskPackageInfo> {
  public WaitingReservedAdapter(int layoutResId) {
    super(layoutResId);
  }

  @Override protected void convert(BaseViewHolder helper, final ReservationTaskPackageInfo item) {
    // For a date string d and a task count of 3, this produces d followed by a space and the count
    // 3 inside the parenthesised suffix.
    String taskTimeStr =
        String.format("%s (%s个任务可预约)", item.getTaskDateStr(), item.getTaskCount());
    helper.setText(R.id.tvWorkMode, getWorkModeName(item.getWorkMode()))
        .setText(R.id.tvStation, item.getSupplierName())
        .setText(R.id.tvAddress, item.getSupplierAddress())
        .setText(R.id.tvTaskTime, taskTimeStr);

    TextView tvRemark = helper.getView(R.id.tvRemark);
    if (TextUtils.isEmpty(item.getPackageReMark())) {
      ViewVisibilityUtils.gone(tvRemark);
    } else {
      ViewVisibilityUtils.visible(tvRemark);
      tvRemark.setText(item.getPackageReMark());
    }

    View layoutEstimatedRevenue = helper.getView(R.id.layoutEstimatedRevenue);
    TextView tvEstimatedRevenue = helper.getView(R.id.tvEstimatedRevenue);
    TextView tvEstimatedRevenue1 = helper.getView(R.id.tvEstimatedRevenue1);
    if (TextUtils.isEmpty(item.getEstimatedRevenueContent())) {
      ViewVisibilityUtils.gone(layoutEstimatedRevenue);
    } else {
      ViewVisibilityUtils.visible(layoutEstimatedRevenue);
      // The text before the first '?' and the text between the first and last '?' go to two views
      int index = item.getEstimatedRevenueContent().indexOf("?");
      int _index = item.getEstimatedRevenueContent().lastIndexOf("?");
      // For content "a?b?", index is 1 and _index is 3, so "a" goes to the first view and "b" to
      // the second; text after the last '?' is dropped. With a single '?', index equals _index, so
      // the whole string goes to the first view and the second is cleared.
      if (index >= 0 && _index >= 0 && index < _index) {
        String estimatedPrice = item.getEstimatedRevenueContent().substring(0, index);
        String status = item.getEstimatedRevenueContent().substring(index + 1, _index);
        tvEstimatedRevenue.setText(estimatedPrice);
        tvEstimatedRevenue1.setText(status);
      } else {
        tvEstimatedRevenue.setText(item.getEstimatedRevenueContent());
        tvEstimatedRevenue1.setText("");
      }
    }

    // BaseViewHolder.setGone shows the view when passed true. A positive mark-up shows the icon
    // and resets the shift. Otherwise the icon is hidden and the revenue layout moves 10dp right.
    // Both branches set the translation so recycled rows don't keep a stale offset.
    if (item.getMarkUpPrice() > 0) {
      helper.setGone(R.id.iv_upper_price, true);
      layoutEstimatedRevenue.setTranslationX(0);
    } else {
      helper.setGone(R.id.iv_upper_price, false);
      layoutEstimatedRevenue.setTranslationX(DensityUtil.dp2px(mContext, 10f));
    }

    final TextView distanceView = helper.getView(R.id.tvDistance);
    distanceView.setText(DistanceFormatter.formatDistance(item.supplierDistanceBetweenYou()));
    // The tag records which supplier this view currently shows. A recycled row gets a new tag, so
    // late callbacks for the old item are ignored.
    distanceView.setTag(item.getSupplierId());
    // A non-positive distance means it is not yet known. A placeholder is shown while the async
    // lookup runs.
    if (item.supplierDistanceBetweenYou() <= 0) {
      helper.setText(R.id.tvDistance, "计算中");
      item.supplierDistanceBetweenYou(new GeocodeUtils.DistanceCallback() {
        @Override public void onSuccess(int distance) {
          if ((int) distanceView.getTag() == item.getSupplierId()) {
            distanceView.setText(DistanceFormatter.formatDistance((float) distance));
          }
        }

        // Falls back to the straight-line distance from PhoneInfo.lat/lng to the supplier. A
        // result of exactly 0 is shown as "..." rather than a formatted zero.
        @Override public void onFailure() {
          if ((int) distanceView.getTag() == item.getSupplierId()) {
            float[] results = new float[1];
            Location.distanceBetween(PhoneInfo.lat, PhoneInfo.lng, item.getSupplierLat(),
                item.getSupplierLng(), results);

            float distance = results[0];
            distanceView.setText(distance == 0 ? "..." : DistanceFormatter.formatDistance(results[0]));
          }
        }
      });
    }
  }

  /**
   * Unrecognised or null codes get the generic label.
   */
  private String getWorkModeName(String workMode) {
    return "0".equals(workMode) ? "普通配送" : "1".equals(workMode) ? "快递配送" : "3".equals(workMode) ? "驻店配送" : "配送";
  }
}
