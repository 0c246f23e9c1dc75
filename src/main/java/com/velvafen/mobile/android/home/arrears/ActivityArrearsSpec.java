/*
 * Shows one debt in detail. createIntent passes the DebtInfo as a parcelable extra, and onCreate
 * reads it back and asks the presenter to load the details. showDeptDetail, the ArrearsSpecView
 * callback, fills the amount, title, image and one inflated title/value row per detail item. It
 * also keeps the detail, so a tap on the order row can open the linked order through
 * orderNavigator.
 */
package com.velvafen.mobile.android.home.arrears;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.api.DadaApiV1;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.pojo.DebtListInfo;
import com.velvafen.mobile.delivery.pojo.DeptDetailInfo;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.pelbeza.commons.tools.ViewVisibilityUtils;

import javax.inject.Inject;

public class ActivityArrearsSpec extends ImdadaActivity implements ArrearsSpecView {
    private DebtListInfo.DebtInfo debtInfo;

    @BindView(R.id.lltContain)
    LinearLayout lltContain;

    @BindView(R.id.tv_arrears_value)
    TextView tvArrearsValue;

    @BindView(R.id.lltOrderDetail)
    LinearLayout lltOrderDetail;
    @BindView(R.id.imgArrear)
    ImageView imgArrear;
    @BindView(R.id.txtArrearTitle)
    TextView txtArrearTitle;

    @Inject
    ArrearsSpecPresenter presenter;

    @Override protected int getLayoutId() {
        return R.layout.activity_arrears_spec;
    }

    @Override public void injectDependencies() {
        getComponent().inject(this);
    }

    public static Intent createIntent(Context context, DebtListInfo.DebtInfo debtInfo) {
        // The "debt_info" key must match the one read in onCreate.
        return new Intent(context, ActivityArrearsSpec.class)
                .putExtra("debt_info", debtInfo);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("欠款详情");
        debtInfo = getExtraBundle().getParcelable("debt_info");

        // Starts loading; the amount, title and rows stay empty until showDeptDetail runs.
        presenter.loadDeptDetail(debtInfo);
    }

    @Inject
    DadaApiV1 orderNavigator;
    private DeptDetailInfo deptDetail;

    @OnClick(R.id.lltOrderDetail)
    public void onClickOrderDetail() {
        // deptDetail is set only by showDeptDetail, so this tap depends on the details having
        // loaded first.
        String orderId = deptDetail.getOrder_id();

        // An empty or missing id opens nothing; a non-empty id must be numeric, because
        // Long.parseLong throws otherwise.
        if (!TextUtils.isEmpty(orderId)) {
            orderNavigator.openOrderDetail(Long.parseLong(orderId), Transporter.getUserId(), this, 0, null);
        }
    }

    @Override public void showDeptDetail(DeptDetailInfo deptDetail) {
        this.deptDetail = deptDetail;

        // The order row is visible only when the detail asks for it.
        ViewVisibilityUtils.setVisible(lltOrderDetail, deptDetail.isShowOrderDetail());

        tvArrearsValue.setText(deptDetail.getAmount());
        Glide.with(this).load(deptDetail.getIvArrearsReasonImageRes()).into(imgArrear);
        txtArrearTitle.setText(deptDetail.getTitle());
        // Rows are appended without clearing lltContain, so each call adds one row per detail
        // item.
        for (DeptDetailInfo.DeptDetailItem detailItem : deptDetail.getDetail_items()) {
            View inflate = getLayoutInflater().inflate(R.layout.item_arrear_spec,null);
            TextView txtTitle = ButterKnife.findById(inflate, R.id.txtTitle);
            TextView txtValue = ButterKnife.findById(inflate, R.id.txtValue);
            txtTitle.setText(detailItem.getName());
            txtValue.setText(detailItem.getValue());
            lltContain.addView(inflate);
        }
    }
}
