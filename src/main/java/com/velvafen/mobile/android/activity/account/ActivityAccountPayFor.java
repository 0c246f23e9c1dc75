/*
 * Lets a logged-in user choose how to pay a given amount and then starts the payment. On create it
 * reads the amount from the intent, asks payWayApi which pay ways are available and shows the
 * matching radio buttons. The checked button is tracked in selectedPayWayId. The pay button turns
 * that id into a code and calls settlementApi.pay with the amount and payHelper. The result, from
 * the API callback or a local broadcast, is kept in payStatus: 0 closes the screen and 1 brings up
 * a retry dialog.
 */
package com.velvafen.mobile.android.activity.account;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.common.pay.AliPayTask;
import com.velvafen.mobile.android.pojo.PayForItem;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.pelbeza.commons.tools.MainHandler;
import com.pelbeza.commons.tools.ToastUtil;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class ActivityAccountPayFor extends BaseToolbarActivity {
    /**
     * Action of the local broadcast that payResultReceiver listens for; a result is only delivered
     * if the sender uses this exact string. The receiver is registered in initReceiverAndListener
     * and unregistered in onDestroy.
     */
    static String wxPayAction = "wx_pay";
    @BindView(R.id.txt_payfor_value)
    TextView txtPayforValue;
    @BindView(R.id.account_way)
    RadioButton accountWay;
    @BindView(R.id.alipay_way)
    RadioButton alipayWay;
    @BindView(R.id.wxpay_way)
    RadioButton wxpayWay;
    @BindView(R.id.jd_pay_way)
    RadioButton jdPayWay;

    /**
     * Rebuilt in initToolbar on every create; each instance keeps its own.
     */
    private Map<String, View> payWayViews;
    @BindView(R.id.pay_way_group)
    RadioGroup payWayGroup;
    @BindView(R.id.go_to_pay_btn)
    Button goToPayBtn;

    int payRequestCode = 101;
    private static int defaultPayWay = 2;
    String amount;

    /**
     * The amount goes in as a string extra under "AMOUNT", the key onCreate reads back; nothing
     * checks it here.
     */
    public static Intent newIntent(Activity context, String amount) {
        Intent intent = new Intent(context, ActivityAccountPayFor.class);
        intent.putExtra("AMOUNT", amount);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_deposit_payfor;
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setTitle("选择支付方式");
        getActivityComponent().inject(this);
        // initToolbar must run before any pay-way response is handled, because showPayWays looks
        // each button up in payWayViews.
        initToolbar();
        amount = getIntent().getStringExtra("AMOUNT");

        // Failure and error both call showPayWays(null), which reveals all four buttons with their
        // layout text and none checked.
        payWayApi.getPayWays(amount)
                .compose(RxTransformers.applySchedulers(this, false))
                .as(bindLifecycle())
                .subscribe(new ApiResponseCallback<ApiResponse<List<PayForItem>>>() {
                    @Override
                    public void onApiSuccess(ApiResponse<List<PayForItem>> response) {
                        showPayWays(response.getContent());
                    }

                    @Override
                    public void onApiFailure(ApiResponse<List<PayForItem>> response) {
                        showPayWays(null);
                    }

                    @Override
                    public void onApiError(ApiResponse<List<PayForItem>> response) {
                        showPayWays(null);
                    }
                });
        initReceiverAndListener();

    }

    /**
     * Maps each server pay-way code to its radio button. goToPay maps button ids back to the same
     * four codes, so a new pay way needs an entry in both places.
     */
    private void initToolbar() {
        payWayViews = new Hashtable<>();
        payWayViews.put("ALIPAY", alipayWay);
        payWayViews.put("WXPAY", wxpayWay);
        payWayViews.put("BALANCE", accountWay);
        payWayViews.put("JDCASHIER", jdPayWay);
    }

    private void initReceiverAndListener() {
        txtPayforValue.setText(amount + "元");

        // Only records the checked id; nothing is sent until goToPay. Until a button is checked,
        // selectedPayWayId keeps its default 0, which matches no case in goToPay.
        payWayGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            selectedPayWayId = checkedId;
        });

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(wxPayAction);
        broadcastManager.registerReceiver(payResultReceiver, intentFilter);
    }

    /**
     * Checks the first usable item and shows a button for each returned code. Example: BALANCE
     * (not usable), ALIPAY (usable), WXPAY (usable) shows three buttons with ALIPAY checked, while
     * JDCASHIER keeps its layout visibility. Each button shows the title, and the content below it
     * in the item's color.
     */
    private void showPayWays(List<PayForItem> items) {
        if (items != null) {
            boolean checked = false;
            for (PayForItem item : items) {
                // A code not in payWayViews gives a null view and is skipped. Duplicate
                // codes just overwrite the same button's text.
                if (!TextUtils.isEmpty(item.code) && !payWayViews.isEmpty()) {
                    RadioButton view = (RadioButton) payWayViews.get(item.code);
                    if (view == null) {
                        continue;
                    }
                    if (item.isCanUsed() && !checked) {
                        // Checking a button inside the RadioGroup fires the group's checked-change
                        // listener, so once that listener is set this also updates
                        // selectedPayWayId.
                        view.setChecked(true);
                        checked = true;
                    }
                    view.setText(Html.fromHtml(item.title + "<br><font color='" + item.color + "'>" + item.content +
                            "</font>"));
                    view.setVisibility(View.VISIBLE);
                }


            }
        } else {
            // A null list, whether from a failed request or a response with no content, shows
            // every mapped button with none checked.
            for (String s : payWayViews.keySet()) {
                payWayViews.get(s).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(payResultReceiver);
    }

    /**
     * 0 means paid and 1 means failed; onApiFailure can also store a positive server code here.
     * showPayFailDialog acts only on 1, so a stored code such as 3 shows no dialog.
     */
    private int payStatus;
    /**
     * Parses the "result" extra as JSON and reads its "success" flag. True finishes the screen;
     * false sets payStatus to 1 and shows the retry dialog.
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            JSONObject dataObj = JSON.parseObject(intent.getStringExtra("result"));
            boolean isSuccess = dataObj.getBoolean("success");

            payStatus = isSuccess ? 0 : 1;
            if (payStatus == 0) {
                finish();
            } else {
                showPayFailDialog();
            }
        }
    };


    boolean hasReturned = false;

    @OnClick(R.id.go_to_pay_btn)
    public void goToPay() {
        String payWay = null;
        if (!Transporter.isLogin()) {
            ToastUtil.show("请先登录");
        } else {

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
                ToastUtil.show("请至少选择一种支付方式");
            } else {
                requestPay(payWay);
            }
        }
    }

    /**
     * Posts showPayFailDialog to the main thread 400 ms later unless hasReturned is set. The
     * dialog still checks payStatus when it runs.
     */
    private void scheduleReturn(String payWay) {
        if (!hasReturned) {
            MainHandler.get().postDelayed(() -> {
                showPayFailDialog();
            }, 400);
        }
    }

    /**
     * Shows only when payStatus is 1. Its single item, at position 0, calls goToPay again, so the
     * login and selection checks repeat with whichever pay way is checked at that moment.
     */
    final void showPayFailDialog() {
        if (payStatus == 1) {

            MultiDialogView pauseDialogView = new MultiDialogView("repay",
                    getString(R.string.pay_fail),
                    getString(R.string.pay_fail_message),
                    getString(R.string.cancel) , null,
                    new String[]{getString(R.string.repay)},
                    ActivityAccountPayFor.this, MultiDialogView.Style.Alert,
                    3,
                    new DialogItemClickListener() { @Override public void onDialogItemClick(Object id, int position) {
                        if (position == 0) {
                            goToPay();
                        }
                    }}).setCancelable(true);
            pauseDialogView.show();
        }
    }
    int selectedPayWayId;
    IDadaApiV3 payWayApi;
    IDadaApiV2 settlementApi;

    /**
     * Handed to settlementApi.pay. A success tip from it finishes the screen; a fail tip does
     * nothing here.
     */
    AliPayTask payHelper = new AliPayTask(this, new AliPayTask.OnViewCallback() {
        @Override
        public void showPayFailTip() {

        }

        @Override
        public void showPaySuccessTip() {
            finish();
        }
    });

    /**
     * A parsed amount of zero or less, such as "0" or "-5", gets a toast and nothing is sent. If
     * parsing throws, for a non-numeric or null amount, the stack trace is printed and the request
     * is still sent with the raw string.
     */
    private void requestPay(String payWay) {
        String amount = this.amount;
        try {
            float value = Float.valueOf(amount);
            if (value <= 0) {
                ToastUtil.show("充值金额不合法，请联系客服。");
                return;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        settlementApi.pay(payHelper, amount, payWay).compose(RxTransformers.applySchedulers(this, true)).
                as(bindLifecycle())
                .subscribe(new ApiResponseCallback<ApiResponse<PayResultItem>>(this) {
                    @Override
                    public void onApiSuccess(ApiResponse<PayResultItem> response) {
                        payStatus = 0;
                        finish();
                    }

                    @Override
                    public void onApiFailure(ApiResponse<PayResultItem> response) {
                        // A positive status code from the response is kept; anything else becomes
                        // 1. Example: code 0 gives 1 and the retry dialog, while code 2 is stored
                        // as 2 and no dialog appears.
                        payStatus = PayResultItem.statusCode(response) > 0 ? PayResultItem.statusCode(response) : 1;
                        if (defaultPayWay == 0 && payWay.equals("ALIPAY")) {
                            scheduleReturn(response.getContent().getHref());
                        } else {
                            showPayFailDialog();
                        }

                    }

                    @Override
                    public void onApiError(ApiResponse<PayResultItem> response) {
                        // payStatus is not touched on error, so the dialog appears only if an
                        // earlier result left it at 1.
                        if (defaultPayWay == 0 && payWay.equals("ALIPAY")) {
                            scheduleReturn(response.getContent().getHref());
                        } else {
                            showPayFailDialog();
                        }
                    }
                });
    }
}
