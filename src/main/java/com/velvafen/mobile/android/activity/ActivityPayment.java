/*
 * Collects payment for an order. The page is a PaymentView whose decisions are made by
 * PaymentPresenter, which gets the intent extras in onCreate and calls back into the view methods
 * here. Clicks forward a fixed pay type number or the finish request to the presenter. The
 * presenter in turn asks this page to toggle the payment views, show a confirm dialog, dispatch
 * the order through LocationPresenter, open the collection code page or close. That page is
 * started with request code 100, and a RESULT_OK for that code is reported back through
 * onCollectionPaid.
 */
package com.velvafen.mobile.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.presenter.PaymentPresenter;
import com.velvafen.mobile.android.activity.presenter.PaymentView;
import com.velvafen.mobile.android.activity.task.ActivityCollectionCode;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.utils.IDialogUtil;
import com.velvafen.mobile.android.service.LocationPresenter;
import com.velvafen.mobile.delivery.pojo.CodPayDialogInfo;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.ToastUtils;

import javax.inject.Inject;

public class ActivityPayment extends ImdadaActivity implements PaymentView {

    public PaymentPresenter paymentPresenter;
    LocationPresenter orderDispatcher;
    @Inject IDialogUtil dialogUtil;
    @Inject IDadaApiV1 dadaApiV1;
    @Inject IDadaApiV3 dadaApiV3;

    @BindView(R.id.ly_pay_method) View lyPayMethod;
    @BindView(R.id.llay_no_need_pay) View viewNoNeedPay;
    @BindView(R.id.llay_need_pay) View viewNeedPay;
    @BindView(R.id.tv_payed_value) TextView tvNeedPayValue;

    public static Intent getStartIntent(Context context, double value, Order order) {
        return new Intent(context, ActivityPayment.class)
                .putExtra("value", value)
                .putExtra("order", order);
    }

    /**
     * Builds both presenters right after injection because they take the injected APIs and dialog
     * helper; created before inject, they would receive null references.
     */
    @Override protected void injectDependencies() {
        getActivityComponent().inject(this);
        paymentPresenter = new PaymentPresenter(this, dadaApiV1, dialogUtil);
        orderDispatcher = new LocationPresenter(dadaApiV3);
    }

    @Override public int getLayoutId() {
        return R.layout.activity_pay_ment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("收货款");
        // The extras are those written by getStartIntent: the amount under "value" and the order
        // under "order".
        paymentPresenter.init(getIntentExtras());
    }

    @OnClick(R.id.tv_stand_pay) void standPay() {
        paymentPresenter.selectPayType(1);
    }

    @OnClick(R.id.ll_payment_wechat_pay) void scanWechatPay() {
        paymentPresenter.selectPayType(3);
    }

    @OnClick(R.id.ll_payment_alipay) void scanAlipayPay() {
        paymentPresenter.selectPayType(4);
    }

    @OnClick(R.id.btn_mark_finish) void markFinish() {
        paymentPresenter.markFinish(getActivity());
    }

    @Override public void showToast(String toast) {
        ToastUtils.show(toast);
    }

    @Override public void setNeedPayValue(String s) {
        tvNeedPayValue.setText(s);
    }

    /**
     * True shows the amount and payment method views and hides the no-payment view; false does the
     * reverse.
     */
    @Override public void setPayViewVisible(boolean state) {
        if (state) {
            viewNeedPay.setVisibility(View.VISIBLE);
            lyPayMethod.setVisibility(View.VISIBLE);
            viewNoNeedPay.setVisibility(View.GONE);
        } else {
            viewNeedPay.setVisibility(View.GONE);
            lyPayMethod.setVisibility(View.GONE);
            viewNoNeedPay.setVisibility(View.VISIBLE);
        }
    }

    @Override public void showPayConfirmDialog(final CodPayDialogInfo info, final int payType) {
        new MultiDialogView.Builder(this, MultiDialogView.Style.ActionSheet, 1, "standPay")
                .setTitle(info.getTitle())
                .setMessage(info.getMessage())
                .setCancelTitle(info.getCancelMessage())
                .setOtherTitles(new String[]{info.getConfirmMessage()})
                .setOnItemClickListener2(new DialogItemClickListener(this) {
                    @Override public void onDialogItemClick(Object o, int itemIndex) {
                        if (itemIndex == 0) {
                            // Only the confirm option, index 0, passes the same info and pay type
                            // back to the presenter; cancelling does nothing.
                            paymentPresenter.confirmPay(info, payType);
                        }
                    }
                }).build().setCancelable(true).show();
    }

    @Override public void dispatchOrder(Order order) {
        // Uses the static PhoneInfo lat and lng as they are at call time, plus the logged-in user
        // id.
        orderDispatcher.dispatch(getActivity(), order,
                Transporter.getUserId(), PhoneInfo.lat, PhoneInfo.lng, null, "", 0, 0);
    }

    @Override
    public void openCollectionCode(String token, String imageUrl, long orderId,
                                          int payType) {
        // Request code 100 is the one onActivityResult matches to call onCollectionPaid.
        ActivityCollectionCode.start(getActivity(), token, imageUrl, orderId, payType, 100);
    }

    @Override public void closePage() {
        // Skipping finish when the page is already finishing makes repeated close requests from
        // the presenter harmless.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override public void finishWithSuccess() {
        // The result is set before closing so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        closePage();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    paymentPresenter.onCollectionPaid();
                    break;
            }
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown has run.
        paymentPresenter.destroy();
    }
}
