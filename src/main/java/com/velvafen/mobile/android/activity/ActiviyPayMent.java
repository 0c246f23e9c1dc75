/*
 * Screen for collecting payment on an order. It shows the amount passed in the intent and lets the
 * user either start a code payment through dadaApiV3 or mark the order finished. Results come back
 * on the EventBus: a successful PayResultEvent triggers codPayFinish on dadaApiV1, a
 * CodePayFinishEvent reporting status 2 closes the screen with RESULT_OK, and a successful
 * OrderOperationEvent closes it. Injection in onCreate has to come before any use of eventBus or
 * the API fields.
 */
package com.velvafen.mobile.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.event.CodePayFinishEvent;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.event.PayResultEvent;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.utils.IDialogUtil;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Strings;
import com.pelbeza.commons.tools.Toasts;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiviyPayMent extends BaseToolbarActivity {

    @InjectView(R.id.llay_need_pay)
    View viewNeedPay;
    @InjectView(R.id.llay_no_need_pay)
    View viewNoNeedPay;
    @InjectView(R.id.tv_payed_value)
    TextView tvNeedPayValue;


    IDadaApiV3 dadaApiV3;
    IDadaApiV1 dadaApiV1;
    IDialogUtil dialogUtil;

    Order order;

    /**
     * The extras are keys "value" and "order"; onCreate reads them back, and Order travels as a
     * Serializable.
     */
    public static Intent getLaunchIntent(Context context, double payValue, Order order) {
        return new Intent(context, ActiviyPayMent.class)
                .putExtra("value", payValue).putExtra("order", order);
    }

    @Override
    protected int contentView() {
        return R.layout.activity_pay_ment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills eventBus, so it must run before the register call below.
        this.getActivityComponent().inject(this);

        setTitle("收货款");
        eventBus.register(this);
        // A missing value defaults to 0, which shows the no-payment-needed view.
        double payValue = getIntentExtras().getDouble("value", 0);

        order = (Order) getIntentExtras().getSerializable("order");

        // A payValue of 0 or less, such as 0, shows the no-need view; a positive one, such as
        // 12.5, shows the amount view.
        if (payValue <= 0) {
            viewNeedPay.setVisibility(View.GONE);
            viewNoNeedPay.setVisibility(View.VISIBLE);
        } else {
            viewNeedPay.setVisibility(View.VISIBLE);
            viewNoNeedPay.setVisibility(View.GONE);
        }
        // The amount text is set in both branches, even when its view is hidden.
        tvNeedPayValue.setText("￥" + Strings.price2(payValue));
    }

    @OnClick(R.id.tv_stand_pay)
    void standPay() {

        new MultiDialogView("standPay", getString(R.string.stand_pay_title),
                getString(R.string.stand_pay_message), getString(R.string.cancel_stand_pay),
                null,
                new String[]{getString(R.string.confirm_stand_pay)}, this,
                MultiDialogView.Style.ActionSheet, new DialogItemClickListener() {

            @Override
            public void onDialogItemClick(Object tag, int which) {
                // Only item 0, the confirm entry, sends the request; cancelling sends nothing. The
                // location comes from PhoneInfo's static coordinates.
                if (which == 0) {
                    dadaApiV3.orderCodePay(ActiviyPayMent.this.getActivity(), order, Transporter.get().getId(), PhoneInfo.lat, PhoneInfo.lng, null, "", 0D, 0D);
                }
            }
        })
                .setCancelable(true)
                .show();
    }


    @OnClick({R.id.btn_mark_finish})
    void markFinish() {

        // Orders that need a code get a dialog that collects it; all others are finished at once
        // with an empty code.
        if (order.needFinishCode()) {
            dialogUtil.showFinishOrderDialog(this.getActivity(), order, new ActiviyPayMent$2(this));
        } else {
            OrderOperation.getInstance().finish(this.getActivity(), false, order, null,"");
        }
    }

    @Subscribe
    public void onHandlePayResultEvent(PayResultEvent event) {
        DevUtil.d("qw", "handPayResult" + event.isPaySuccess());
        if (event.isPaySuccess()) {
            // Only a successful payment reports completion; a failed one is logged and ignored.
            dadaApiV1.codPayFinish(order.getId(), ActiviyPayMent.this, false);
        }
    }

    @Subscribe
    public void onHandleCodePayEvent(CodePayFinishEvent event) {
        // Events with any status other than 1 are ignored.
        if (event.getStatus() != 1)
            return;
        JSONObject result;
        try {
            result = new JSONObject(event.getBody().getContent());
            // optInt gives 0 for a missing cur_status, so only an explicit 2 closes the screen. A
            // body that fails to parse is logged and the screen stays open.
            if (result.optInt("cur_status") == 2) {
                Toasts.shortToast("订单已付款成功！");
                setResult(Activity.RESULT_OK);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        if (event.isSuccess()) {
            // The guard skips finish when the screen is already closing, for example after the
            // code-pay event has closed it.
            if (!isFinishing()) {
                finish();
            }
        }
    }
}
