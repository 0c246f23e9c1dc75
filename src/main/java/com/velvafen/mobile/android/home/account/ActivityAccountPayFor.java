/*
 * Takes payment of the amount passed in the "AMOUNT" extra through balance, Alipay, WeChat Pay or
 * the JD cashier. onCreate fetches the pay ways offered for that amount and reveals the matching
 * radio buttons. goToPay turns the checked button into a channel code, and startPay asks the
 * presenter for a payment order and hands it to the matching channel. Alipay results come back
 * through payCallback and WeChat results through a local broadcast. Both read pendingAction to
 * choose what success does, and both show a retry dialog half a second after a failure.
 */
package com.velvafen.mobile.android.home.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.pay.AlipayClient;
import com.velvafen.mobile.android.common.pay.AlipayOrder;
import com.velvafen.mobile.android.common.pay.PayResultHandler;
import com.velvafen.mobile.android.common.rxserver.RxCallback;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.common.rxserver.api.ApiContainer;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.event.DepositRechargeFinishEvent;
import com.velvafen.mobile.android.pojo.AmountPay;
import com.velvafen.mobile.android.pojo.PayForItem;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.pojo.WXPay;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.presenter.ArrearsReasonPresenter;
import com.velvafen.mobile.android.presenter.LocationPresenter;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.android.wxapi.WeChatPay;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.pelbeza.commons.tools.CollectionUtil;
import com.pelbeza.commons.tools.ContextHolder;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ActivityAccountPayFor extends ImdadaActivity {

    /**
     * Rebuilt in every onCreate; each instance keeps its own.
     */
    private Map<String, View> payWayViews;
    /**
     * Local broadcast action that carries the WeChat Pay result; the receiver reads its "status"
     * extra.
     */
    private static String WX_PAY_ACTION = "wx_pay";
    private static int DEFAULT_PAY_MODE = 2;

    LocationPresenter payService;
    @Inject
    ArrearsReasonPresenter payRepository;

    @BindView(R.id.txt_payfor_value) TextView txtPayforValue;
    @BindView(R.id.go_to_pay_btn) Button goToPayBtn;
    @BindView(R.id.account_way) RadioButton accountWay;
    @BindView(R.id.alipay_way) RadioButton alipayWay;
    @BindView(R.id.wxpay_way) RadioButton wxpayWay;
    @BindView(R.id.jd_pay_way) RadioButton jdPayWay;
    @BindView(R.id.pay_way_group) RadioGroup payWayGroup;

    /**
     * Chooses what a successful payment does: 100 opens the wallet screen and closes this one, and
     * 101 calls scheduleFinish. It starts at 101.
     */
    private int pendingAction = 101;
    /**
     * Handles the Alipay result and is also passed to the presenter's requestPay. On failure the
     * repay dialog is posted 500 ms later on the main handler instead of being shown at once.
     */
    private PayResultHandler payCallback = new PayResultHandler(this, new PayResultHandler.Listener() {
        @Override
        public void onPayResult(boolean isSuccess, String msg) {
            if (isSuccess) {
                switch (pendingAction) {
                    case 100:

                        ToastUtils.show("充值成功！");
                        Intent intent = new Intent();
                        intent.setClass(ActivityAccountPayFor.this.getActivity(), ActivityMyWallet.class);
                        intent.putExtra("extra_withdraw_status", 0);
                        ActivityAccountPayFor.this.startActivity(intent);
                        ActivityAccountPayFor.this.finish();
                        break;
                    case 101:

                        scheduleFinish(amount);
                        break;
                }
            } else {
                ContextHolder.getMainHandler().postDelayed(new Runnable() {
                    public void run() {
                        ActivityAccountPayFor.this.showRepayDialog();
                    }
                }, 500L);
            }
        }
    });

    /**
     * Does the same work as payCallback for WeChat Pay, whose result arrives as a local broadcast.
     * It is registered in initPayView and unregistered in onDestroy.
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WX_PAY_ACTION)) {
                // A missing "status" extra defaults to 0 and so counts as success; any other value
                // leads to the delayed retry dialog.
                int errorCode = intent.getIntExtra("status", 0);
                if (errorCode == 0) {
                    switch (pendingAction) {
                        case 100:

                            ToastUtils.show("充值成功！");
                            Intent i = new Intent();
                            i.setClass(ActivityAccountPayFor.this.getActivity(), ActivityMyWallet.class);
                            i.putExtra("extra_withdraw_status", 0);
                            ActivityAccountPayFor.this.startActivity(i);
                            ActivityAccountPayFor.this.finish();
                            break;
                        case 101:

                            scheduleFinish(amount);
                            break;
                    }
                } else
                    ContextHolder.getMainHandler().postDelayed(new Runnable() {
                        public void run() {
                            ActivityAccountPayFor.this.showRepayDialog();
                        }
                    }, 500L);
            }
        }
    };

    private String amount;
    /**
     * Gates the retry dialog: showRepayDialog does nothing unless this equals 1.
     */
    private int payStatus;
    /**
     * Id of the checked radio button, written by the group listener and mapped to a channel code
     * in goToPay.
     */
    private int selectedPayWayId;
    /**
     * Set when the delayed finish runs; after that, scheduleFinish posts nothing more.
     */
    private boolean finished = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_deposit_payfor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择支付方式");
        // Injection has to come before any use of payRepository, which startPay reaches later.
        getComponent().inject(this);

        // The code-to-button map must exist before the pay-way result arrives, because showPayWays
        // looks buttons up in it.
        initPayWayViews();

        // Double.parseDouble below throws if this extra is absent or not numeric.
        amount = getIntent().getStringExtra("AMOUNT");

        // Requests the channels offered to this user for this amount. The list arrives in onResult
        // and decides which buttons appear.
        ApiContainer.getInstance().getPayApi().getPayWays(Transporter.getUserId(), Double.parseDouble(amount))
                .execute(this, new RxCallback<List<PayForItem>>() {
                    @Override
                    public void onResult(List<PayForItem> payForItems) {

                        showPayWays(payForItems);

                    }
                });

        // Sets the amount label and registers the checked-change listener and the WeChat result
        // receiver.
        initPayView();
    }

    private void initPayWayViews() {
        // Hashtable rejects null values, so each bound button must be non-null when it is put
        // here.
        payWayViews = new Hashtable<>();
        payWayViews.put("ALIPAY", alipayWay);
        payWayViews.put("WXPAY", wxpayWay);
        payWayViews.put("BALANCE", accountWay);
        payWayViews.put("JDCASHIER", jdPayWay);
    }

    private void initPayView() {
        // For the amount "12.50" the label reads "12.50元".
        txtPayforValue.setText(amount + "元");
        payWayGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectedPayWayId = checkedId;
            }
        });

        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction(WX_PAY_ACTION);
        // Registered through the application context's manager; onDestroy unregisters it through
        // the same manager.
        instance.registerReceiver(payResultReceiver, filter);
    }

    /**
     * Reveals one button for each known code in the list and checks the first usable one. For
     * example, given BALANCE (not usable), ALIPAY (usable) and WXPAY (usable), all three are shown
     * and ALIPAY is checked. This method only makes buttons visible and never hides them.
     */
    private void showPayWays(List<PayForItem> payWays) {
        boolean hasSeletedFlag = false;

        if (CollectionUtil.isNotEmpty(payWays)) {
            for (PayForItem mode : payWays) {
                // Only the codes ALIPAY, WXPAY, BALANCE and JDCASHIER map to buttons; any other
                // code yields null and is skipped.
                if (!TextUtils.isEmpty(mode.code) && !payWayViews.isEmpty()) {
                    RadioButton button = (RadioButton) payWayViews.get(mode.code);
                    if (button == null) {
                        continue;
                    }
                    if (mode.isCanUsed() && !hasSeletedFlag) {
                        button.setChecked(true);
                        hasSeletedFlag = true;
                    }
                    // The label is rendered as HTML: the title, a line break, then the content in
                    // the item's color.
                    button.setText(Html.fromHtml(mode.title + "<br><font color='" + mode.color + "'>" + mode.content + "</font>"));
                    button.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // No pay-way list available: show every option
            for (String key : payWayViews.keySet()) {
                payWayViews.get(key).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(getApplicationContext());
        instance.unregisterReceiver(payResultReceiver);
    }

    /**
     * Closes the screen 400 ms later and posts DepositRechargeFinishEvent on the default EventBus.
     */
    private void scheduleFinish(final String deposit_login) {

        if (!finished) {
            ContextHolder.getMainHandler().postDelayed(new Runnable() {
                public void run() {
                    ActivityAccountPayFor.this.finish();
                    finished = true;
                    EventBus.getDefault().post(new DepositRechargeFinishEvent());
                }
            }, 400L);
        }

    }


    /**
     * Offers a retry after a failed payment. The single "repay" button at position 0 calls goToPay
     * again with the current selection, and the dialog is cancelable.
     */
    private void showRepayDialog() {
        if (payStatus == 1) {
            (new MultiDialogView("repay", getString(R.string.pay_fail),
                    getString(R.string.pay_fail_message),
                    getString(R.string.cancel), null,
                    new String[]{getString(R.string.repay)}, this,
                    MultiDialogView.Style.Alert,
                    3,
                    new DialogItemClickListener() {
                        @Override
                        public void onDialogItemClick(Object source, int position) {
                            if (position == 0) {
                                goToPay();
                            }
                        }
                    }))
                    .setCancelable(true).show();
        }
    }


    /**
     * Maps the checked radio id to a channel code. Any id outside the four, including the initial
     * 0, leaves payWay null and shows the "choose at least one" warning.
     */
    @OnClick(value = R.id.go_to_pay_btn)
    public void goToPay() {
        if (!Transporter.isLogin()) {
            ToastUtils.showWarning("请先登录");
        } else {
            String payWay = null;
            switch (selectedPayWayId) {
                case R.id.account_way:
                    payWay = "BALANCE";
                    break;
                case R.id.alipay_way:
                    payWay = "ALIPAY";
                    break;
                case R.id.wxpay_way:
                    payWay = "WXPAY";
                    break;
                case R.id.jd_pay_way:
                    payWay = "JDCASHIER";
                    break;
            }
            if (TextUtils.isEmpty(payWay)) {
                ToastUtils.showWarning("请至少选择一种支付方式");
            } else {
                startPay(payWay);
            }
        }
    }

    /**
     * Rejects an amount of zero or less before requesting an order. If parsing fails, the error is
     * only printed and the request still goes out.
     */
    private void startPay(final String payType) {
        String amount = this.amount;
        try {
            // For example, "0" or "-5" shows the warning and returns, while "abc" throws
            // NumberFormatException, which the catch below handles.
            if (Float.valueOf(amount) <= 0) {
                ToastUtils.showWarning("充值金额不合法，请联系客服。");
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The presenter returns an observable of the server's payment order. autoDisposeConverter
        // ties the subscription to this activity's lifecycle.
        payRepository.requestPay(payCallback, amount, payType)
                .compose(RxTransformers.transform(this, true))
                .as(autoDisposeConverter())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onSuccess(Object t) {
                        onResponse((ResponseBody) t);
                    }

                    // Dispatches on the chosen channel. Alipay and WeChat pass the order to their
                    // SDKs and report back later, JD opens the returned "result" URL in a web
                    // view, and any other code finishes at once.
                    public void onResponse(ResponseBody t) {
                        try {
                            if ("ALIPAY".equals(payType)) {
                                AlipayClient.pay(getActivity(), payCallback, AlipayOrder.from(t.getContentAsObject()));
                            } else if ("WXPAY".equals(payType)) {
                                WXPay pay = t.getContentAs(WXPay.class);
                                PayReq req = new PayReq();
                                req.appId = pay.getAppid();
                                req.partnerId = pay.getPartnerid();
                                req.prepayId = pay.getPrepayid();
                                req.packageValue = pay.getPackageValue();
                                req.nonceStr = pay.getNoncestr();
                                req.timeStamp = pay.getTimestamp();
                                req.sign = pay.getSign();
                                // The outcome returns as the wx_pay broadcast handled by
                                // payResultReceiver.
                                WeChatPay.pay(req);
                            } else if ("JDCASHIER".equals(payType)) {
                                JSONObject jsonObject = t.getContentAsObject();
                                // A missing "result" key yields the empty default, which leads to
                                // the retry warning.
                                String payUrl = jsonObject.optString("result", "");
                                if (TextUtils.isEmpty(payUrl)) {
                                    ToastUtils.showWarning("请求失败，请重试！");
                                } else {
                                    getActivity().startActivity(ActivityWebView.createIntent(getActivity(), payUrl));
                                }
                            } else {
                                AmountPay amountPay = t.getContentAs(AmountPay.class);
                                // The success toast appears only when the server echoes BALANCE as
                                // the charge type; the screen is scheduled to close either way.
                                if (amountPay != null && "BALANCE".equals(amountPay.dadaDepositChargeType)) {
                                    ToastUtils.showSuccess("充值成功");
                                }

                                scheduleFinish(ActivityAccountPayFor.this.amount);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            DevUtil.e("ActivityAccountPayFor", ex);
                        }
                    }
                });
    }


    /**
     * amount must be a numeric string, because onCreate parses it with Double.parseDouble.
     */
    public static Intent createIntent(Activity activity, String amount) {
        Intent intent = new Intent(activity, ActivityAccountPayFor.class);
        intent.putExtra("AMOUNT", amount);
        return intent;
    }

}
