/*
 * Shows one debt in detail. onCreate reads the DebtInfo that newIntent stored under "debt_info"
 * and passes it to ArrearsSpecPresenter, which calls back showDeptDetail. That callback fills the
 * amount, image and title, adds one title/value row per detail item, and shows the order-detail
 * row only when the detail asks for it. Tapping that row opens the linked order through
 * ActivityPresenter, using the detail that showDeptDetail stored.
 */
package com.velvafen.mobile.delivery.user.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.BaseActivity;
import com.velvafen.mobile.delivery.pojo.DebtListInfo;
import com.velvafen.mobile.delivery.pojo.DeptDetailInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.presenter.ActivityPresenter;
import com.velvafen.mobile.delivery.user.wallet.contract.ArrearsSpecView;
import com.velvafen.mobile.delivery.user.wallet.presenter.ArrearsSpecPresenter;
import app.util3.ViewUtils;

import javax.inject.Inject;

public class ActivityArrearsSpec extends BaseActivity implements ArrearsSpecView {
  @BindView(R.id.tv_arrears_value)
  TextView tvArrearsValue;
  @BindView(R.id.lltOrderDetail)
  LinearLayout lltOrderDetail;
  @BindView(R.id.imgArrear)
  ImageView imgArrear;
  @BindView(R.id.txtArrearTitle)
  TextView txtArrearTitle;
  @BindView(R.id.lltContain)
  LinearLayout lltContain;
  @Inject
  ArrearsSpecPresenter specPresenter;
  @Inject
  ActivityPresenter orderNavigator;
  private DebtListInfo.DebtInfo debtInfo;
  /**
   * Set only by showDeptDetail; onClickOrderDetail reads it, so the click relies on the detail
   * having loaded first.
   */
  private DeptDetailInfo deptDetail;

  @Override
  public int getLayoutId() {
    return R.layout.activity_arrears_spec;
  }

  @Override
  public void initInjector() {
    getActivityComponent().openArrearsSpec(this);
  }

  public static Intent newIntent(Context context, DebtListInfo.DebtInfo debtInfo) {
    // The "debt_info" key must match the one read in onCreate.
    return new Intent(context, ActivityArrearsSpec.class).putExtra("debt_info", debtInfo);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("欠款详情");
    debtInfo = getIntentExtras().getParcelable("debt_info");

    specPresenter.loadDeptDetail(debtInfo);
  }

  @OnClick(R.id.lltOrderDetail)
  public void onClickOrderDetail() {
    String sourceId = deptDetail.getOrder_id();
    // An empty or null order id does nothing; a non-numeric id would make Long.parseLong throw.
    if (!TextUtils.isEmpty(sourceId)) {
      orderNavigator.openOrderDetail(Long.parseLong(sourceId), Transporter.getUserId(), this, 0, null);
    }
  }

  @Override
  public void showDeptDetail(DeptDetailInfo deptDetailInfo) {
    deptDetail = deptDetailInfo;
    // Hides the order row when the detail has no linked order, so the click handler is not
    // reachable for it.
    ViewUtils.setVisible(lltOrderDetail, deptDetailInfo.isShowOrderDetail());
    tvArrearsValue.setText(deptDetailInfo.getAmount());
    Glide.with(this).load(Integer.valueOf(deptDetailInfo.getIvArrearsReasonImageRes())).into(imgArrear);
    txtArrearTitle.setText(deptDetailInfo.getTitle());
    // Each detail item becomes one inflated row appended to lltContain in list order.
    for (DeptDetailInfo.DeptDetailItem item : deptDetailInfo.getDetail_items()) {
      // Inflated without a parent, so addView gives the row lltContain's default layout params.
      View contain = getLayoutInflater().inflate(R.layout.item_arrear_spec, null);
      contain.findViewById(R.id.txtTitle);
      TextView txtTitle = contain.findViewById(R.id.txtTitle);
      TextView txtValue = contain.findViewById(R.id.txtValue);
      txtTitle.setText(item.getName());
      txtValue.setText(item.getValue());
      lltContain.addView(contain);
    }
  }
}
