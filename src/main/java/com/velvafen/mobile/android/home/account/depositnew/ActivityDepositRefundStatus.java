/*
 * Shows the progress of a deposit refund and, when opened after a confirmed refund, sends the user
 * on to the deposit screen as it closes. onCreate injects dependencies, reads the "formRefund"
 * flag and asks a RefundStatusPresenter built from depositComponent to load the status.
 * showRefundStatus then receives the result and fills in the status text and icon, the detail, the
 * total and one row per refund channel. createIntent opens the screen without the flag, so the
 * follow-on screen is skipped, while createIntentFromRefund sets the flag.
 */
package com.velvafen.mobile.android.home.account.depositnew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.pojo.account.DepositeRefundStatusInfo;
import com.velvafen.mobile.android.activity.arrears.ArrearsReasonPresenter;

public class ActivityDepositRefundStatus extends ImdadaActivity implements RefundStatusContract.RefundStatusCallback {
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.llay_refund_ways)
    LinearLayout llayRefundWays;
    @BindView(R.id.tv_refund_amount)
    TextView tvRefundAmount;
    @BindView(R.id.tv_refund_detail)
    TextView tvRefundDetail;
    @BindView(R.id.tv_status)
    TextView tvStatus;

    /**
     * Defaults to false, so a plain createIntent launch never opens the deposit screen on close.
     */
    private boolean fromRefund = false;

    ArrearsReasonPresenter depositComponent;
    private RefundStatusPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_refund_status;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        setTitle("押金退款进度");
        // The key is spelled "formRefund" here and in createIntentFromRefund; both must match, or
        // the flag reads false.
        fromRefund = getIntentExtras().getBoolean("formRefund", false);
        presenter = new RefundStatusPresenter(this, depositComponent);
        // Loading starts only once the presenter exists; the views are filled later, in
        // showRefundStatus.
        presenter.loadRefundStatus();
    }

    @OnClick
    void close() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Runs when the screen closes, including back presses, not when the system recreates it, and
        // only when the screen was opened from a confirmed refund; status 0 is passed as is.
        if (fromRefund && isFinishing()) {
            startActivity(ActivityDepositNew.createIntentWithStatus(getActivity(), 0));
        }
        super.onDestroy();
    }

    @Override
    public void showRefundStatus(DepositeRefundStatusInfo statusInfo) {
        statusInfo.setTextStatus(tvStatus);
        statusInfo.setImageStatus(ivStatus);
        tvRefundDetail.setText(statusInfo.getRefund_detail());
        tvRefundAmount.setText("￥ " + statusInfo.getRefund_amount());
        // Rows are appended to whatever the container already holds, so a second call adds a
        // second set of rows.
        for (DepositeRefundStatusInfo.RefundInfo refundInfo : statusInfo.getRefund_info()) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_way_refound, llayRefundWays, false);
            ((TextView) view.findViewById(R.id.tv_ways_value)).setText("￥ " + refundInfo.getAmount());
            TextView textView = (TextView) view.findViewById(R.id.tv_ways_describ);
            textView.setText(refundInfo.getChannel());
            refundInfo.setTextDrawable(textView);
            llayRefundWays.addView(view);
        }
    }

    public static Intent createIntent(Context c) {
        return new Intent(c, ActivityDepositRefundStatus.class);
    }

    /**
     * Passing true makes closing this screen open the deposit screen.
     */
    public static Intent createIntentFromRefund(Context c, boolean isFromRefund) {
        return new Intent(c, ActivityDepositRefundStatus.class).putExtra("formRefund", isFromRefund);
    }
}
