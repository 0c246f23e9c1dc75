/*
 * Shows one debt in detail. onCreate reads the DebtInfo from the "debt_info" extra and asks the
 * presenter for its detail, which comes back through initDeptDetail. That method keeps the detail,
 * shows or hides the order row, sets amount, image and title, and appends one name/value row per
 * detail item. Tapping the order row opens the linked order through the injected V1 API when the
 * detail has an order id.
 */
package com.velvafen.mobile.android.activity.arrears;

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

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpActivity;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.delivery.pojo.DebtListInfo;
import com.velvafen.mobile.delivery.pojo.DeptDetailInfo;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.squareup.picasso.Picasso;
import com.pelbeza.commons.tools.ViewUtils;

public class ActivityArrearsSpec extends BaseMvpActivity<ArrearsSpecPresenter> implements ArrearsSpecView {

    /**
     * The "debt_info" key must match the key read in onCreate.
     */
    public static Intent newIntent(Context context, DebtListInfo.DebtInfo debtInfo) {
        return new Intent(context, ActivityArrearsSpec.class)
                .putExtra("debt_info", debtInfo);
    }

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
    IDadaApiV1 presenter3;

    @Override
    public int getLayoutId() {
        return R.layout.activity_arrears_spec;
    }

    @Override
    public void initViews() {
        getActivityComponent().inject(this);
    }

    /**
     * Read from the intent in onCreate and passed to the presenter.
     */
    private DebtListInfo.DebtInfo debtInfo;
    /**
     * Stays null until initDeptDetail runs; onClickOrderDetail reads it.
     */
    private DeptDetailInfo detailInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("欠款详情");
        debtInfo = getIntentExtras().getParcelable("debt_info");
        // The presenter replies through initDeptDetail.
        presenter.getDebtInfoDetail(debtInfo);
    }


    @OnClick(R.id.lltOrderDetail)
    public void onClickOrderDetail() {
        String orderId = detailInfo.getOrder_id();
        // A null or empty order id makes the tap do nothing, and Long.parseLong throws
        // NumberFormatException when the id is not a plain integer.
        if (!TextUtils.isEmpty(orderId)) {
            presenter3.openOrderDetail(Long.parseLong(orderId), Transporter.getUserId(), this, 0, null);
        }
    }

    @Override
    public void initDeptDetail(DeptDetailInfo detailInfo) {
        this.detailInfo = detailInfo;
        // Shows the order row only when isShowOrderDetail() is true, so only then can it be
        // tapped.
        ViewUtils.setVisible(lltOrderDetail, detailInfo.isShowOrderDetail());
        tvArrearsValue.setText(detailInfo.getAmount());
        Picasso.with(this)
                .load(detailInfo.getIvArrearsReasonImageRes())
                .into(imgArrear);
        txtArrearTitle.setText(detailInfo.getTitle());
        for (DeptDetailInfo.DeptDetailItem detailItem : detailInfo.getDetail_items()) {
            // With a null parent the row's root layout params are dropped, and lltContain gives it
            // default params when it is added.
            View parent = getLayoutInflater().inflate(R.layout.item_arrear_spec, null);
            TextView txtTitle = parent.findViewById(R.id.txtTitle);
            TextView txtValue = parent.findViewById(R.id.txtValue);
            txtTitle.setText(detailItem.getName());
            txtValue.setText(detailItem.getValue());
            // Rows are appended, so each call adds another set beneath any rows already there.
            lltContain.addView(parent);
        }
    }
}
