/*
 * Shows a deposit refund passed in the launching intent and lets the user confirm it or give it up
 * through an action-sheet dialog. onCreate injects dependencies, builds a RefundDetailPresenter
 * from depositComponent, reads the "info" extra and fills in the amount, the billing cycle and one
 * inflated row per refund channel. refundCertain sets an operate type on that same
 * DepositRefundInfo and hands it to the presenter. The callbacks then either open the status
 * screen, flagged as reached from a refund, or just close. onCreate needs the "info" extra that
 * createIntent puts.
 */
package com.velvafen.mobile.android.home.account.depositnew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.pojo.account.DepositRefundInfo;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.activity.arrears.ArrearsReasonPresenter;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.ConfigCenter;

public class ActivityDepositRefundDetail extends ImdadaActivity implements RefundDetailContract.RefundDetailCallback {
    /**
     * Passed to the presenter in onCreate, so the inject call must have set it before the
     * presenter is built.
     */
    ArrearsReasonPresenter depositComponent;
    @BindView(R.id.llay_refund_ways)
    LinearLayout llayRefundWays;
    @BindView(R.id.tv_billing_cycle)
    TextView tvBillingCycle;
    @BindView(R.id.tv_refund_value)
    TextView tvRefundValue;

    /**
     * Read from the intent in onCreate and changed by the dialog before each submit; the same
     * instance is what the presenter receives.
     */
    DepositRefundInfo refundInfo;

    private RefundDetailPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_refound_detail;
    }

    @OnClick
    void refundCertain() {
        // Without a logged-in session the click does nothing and no dialog appears.
        if (!Transporter.isLogin()) {
            return;
        }
        // The dialog body comes from ConfigCenter under "message_deposit_refund", and the second
        // argument is the fallback text.
        String refund_dialog_description = ConfigCenter.getString("message_deposit_refund",
                "\u786e\u8ba4\u9000\u62bc\u91d1\u540e\uff0c\u63a5\u5355\u6743\u9650\u5c06\u4e3a1\u5355\uff0c\u5e76\u4e14\u5bf9\u8ba2\u5355\u91d1\u989d\u8fdb\u884c\u9650\u5236\u3002\n\n\u5982\u679c\u4f60\u6b63\u5728\u91cd\u65b0\u9009\u62e9\u62bc\u91d1\u6863\u4f4d\uff0c\u8bf7\u9000\u62bc\u91d1\u5b8c\u6210\u540e\u5c3d\u5feb\u91cd\u65b0\u9009\u62e9\u62bc\u91d1\u6863\u4f4d\u4ee5\u514d\u5f71\u54cd\u63a5\u5355\u6743\u9650\u3002");
        // Button index 0 is the confirm label and index 1 is the give-up label, which matches the
        // which values checked in the listener; the dialog is cancellable, and dismissing it that
        // way submits nothing.
        new MultiDialogView("refundCertain",
                getString(R.string.confirm_refund),
                refund_dialog_description,
                null,
                null,
                new String[]{getString(R.string.confirm), getString(R.string.giveup_refund)},
                this,
                MultiDialogView.Style.ActionSheet,
                new DialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(Object tag, int which) {
                        // operate type 1 confirms the refund, 2 gives it up
                        if (which == 0) {
                            refundInfo.setOperate_type(1);
                            presenter.submitRefund(refundInfo);
                        } else if (which == 1) {
                            refundInfo.setOperate_type(2);
                            presenter.submitRefund(refundInfo);
                        }
                    }
                })
                .setCancelable(true)
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        setTitle("退押金");
        // Order matters here: inject must run before depositComponent is handed to the presenter,
        // and refundInfo must be read before fillRefundInfo uses it.
        presenter = new RefundDetailPresenter(this, depositComponent);
        refundInfo = getIntentExtras().getParcelable("info");
        fillRefundInfo();
    }

    private void fillRefundInfo() {
        // Amounts are shown as the currency sign, a space and the value's string form, so an
        // amount of 50 appears as "￥ 50".
        tvRefundValue.setText("￥ " + refundInfo.getRefund_amount());
        tvBillingCycle.setText(refundInfo.getBilling_cycle());
        // Each channel row is inflated with llayRefundWays as parent only for its layout params
        // and is attached by addView; an empty list leaves the container empty.
        for (DepositRefundInfo.RefoundInfo refoundInfo : refundInfo.getRefund_info()) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_way_refound, llayRefundWays, false);
            ((TextView) view.findViewById(R.id.tv_ways_value)).setText("￥ " + refoundInfo.getAmount());
            TextView textView = (TextView) view.findViewById(R.id.tv_ways_describ);
            textView.setText(refoundInfo.getChannel());
            refoundInfo.setTextDrawable(textView);
            llayRefundWays.addView(view);
        }
    }

    @Override
    public void onRefundSubmitted() {
        // Passing true marks the status screen as reached from a refund, so closing that screen
        // later opens the deposit screen.
        startActivity(ActivityDepositRefundStatus.createIntentFromRefund(getActivity(), true));
        finish();
    }

    @Override
    public void onRefundCancelled() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stores the info under the same "info" key that onCreate reads.
     */
    public static Intent createIntent(Context c, DepositRefundInfo info) {
        return new Intent(c, ActivityDepositRefundDetail.class).putExtra("info", info);
    }
}
