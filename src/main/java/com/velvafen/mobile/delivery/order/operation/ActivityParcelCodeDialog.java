/*
 * Dialog-style screen for entering a parcel code, started in one of two modes. With an Order, the
 * server checks the code; with a delivery id and a PackageListItem, the code is compared locally
 * with the item's send code. The type extra picks the next step and the prompt style: type 1 shows
 * a resend button and goes to ActivityTakePhoto on success, type 3 in package mode posts
 * CityExpressTakePhotoEvent, and other cases open ActivityStickFaceOrder. A resend starts a
 * 180-second CountDownTimer that keeps the button disabled until it ends or the activity is
 * destroyed.
 */
package com.velvafen.mobile.delivery.order.operation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.presenter.ActivityPresenter;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.base.BaseActivity;
import com.velvafen.mobile.delivery.common.rxserver.RxLoadingTransformer;
import com.velvafen.mobile.delivery.common.rxserver.RxServerSubscriber;
import com.velvafen.mobile.android.event.CityExpressTakePhotoEvent;
import com.velvafen.mobile.delivery.pojo.PackageListItem;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.samecity.faceorder.ActivityStickFaceOrder;
import app.common.permission.OrderDialogHandler;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.tools.SoftInputUtils;
import com.pelbeza.commons.tools.TimeUtils;
import app.util3.ViewUtils;

public class ActivityParcelCodeDialog extends BaseActivity {

    ActivityPresenter deliveryService;
    OrderDialogHandler inputStyleHelper;

    @BindView(R.id.et_parcel_code_finish)
    EditText etParcelCodeFinish;
    @BindView(R.id.tv_parcel_code_prompt)
    TextView tvParcelCodePrompt;
    @BindView(R.id.ll_parcel_code_input)
    LinearLayout llParcelCodeInput;
    @BindView(R.id.tv_parcel_code_resend)
    TextView tvParcelCodeResend;

    private Order order;
    private long deliveryId;
    private PackageListItem packageItem;
    private int type;

    /**
     * Order mode: verifyCode takes the server path because order is non-null.
     */
    public static Intent createIntentForOrder(Activity activity, Order order, int type) {
        return new Intent(activity, ActivityParcelCodeDialog.class).putExtra("order", order).putExtra("parcel_code_type",
                type);
    }

    /**
     * Package mode: there is no order extra, so order reads back as null and verifyCode compares
     * locally.
     */
    public static Intent createIntentForCityExpress(Activity activity, long deliveryId, PackageListItem packageItem,
                                                    int type) {
        return new Intent(activity, ActivityParcelCodeDialog.class)
                .putExtra("delivery_id", deliveryId)
                .putExtra("city_express_item", packageItem)
                .putExtra("parcel_code_type", type);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_parcel_code_dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These have to come first so that deliveryService and inputStyleHelper exist before
        // any text change or click.
        deliveryService = new ActivityPresenter();
        inputStyleHelper = DadaApplication.getInstance().getAppConfig();
        hideToolbar();
        SoftInputUtils.showSoftInput(etParcelCodeFinish);
        // Only one mode's extras are set, so either order or packageItem is null here, and
        // deliveryId is 0 in order mode.
        order = (Order) getIntentExtras().getSerializable("order");
        deliveryId = getIntentExtras().getLong("delivery_id");
        packageItem = (PackageListItem) getIntentExtras().getSerializable("city_express_item");
        type = getIntentExtras().getInt("parcel_code_type");
        // Starts with the default prompt. For types 2 and 3 this call hides the prompt instead.
        showPrompt(false, getString(R.string.parcel_code_prompt_default));
        // Only type 1 offers resend, and resend relies on order being set.
        if(type==1){
            ViewUtils.show(tvParcelCodeResend);
        }
    }

    @OnTextChanged(value = R.id.et_parcel_code_finish, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable et) {
        inputStyleHelper.resetVerifyCodeBoxes(etParcelCodeFinish, llParcelCodeInput);
        // More than five characters start verification. Exactly five restores the default prompt,
        // which clears a red error after the user deletes a character.
        if (etParcelCodeFinish.getText().length() > 5) {
            verifyCode(etParcelCodeFinish.getText().toString());
        } else if (etParcelCodeFinish.getText().length() == 5) {
            showPrompt(false, getString(R.string.parcel_code_prompt_default));
        }
    }

    private void showPrompt(boolean showRed, String text) {
        // Types 2 and 3 show the prompt only as a red error and otherwise hide it, leaving the old
        // text. Other types always show it, in red or gray.
        if (type == 2 || type == 3) {
            if (showRed) {
                tvParcelCodePrompt.setVisibility(View.VISIBLE);
                tvParcelCodePrompt.setText(text);
                tvParcelCodePrompt.setTextColor(ContextCompat.getColor(getActivity(), R.color.brand_danger));
            } else {
                tvParcelCodePrompt.setVisibility(View.INVISIBLE);
            }
        } else {
            tvParcelCodePrompt.setVisibility(View.VISIBLE);
            tvParcelCodePrompt.setText(text);
            if (showRed) {
                tvParcelCodePrompt.setTextColor(ContextCompat.getColor(getActivity(), R.color.brand_danger));
            } else {
                tvParcelCodePrompt.setTextColor(ContextCompat.getColor(getActivity(), R.color.brand_text_gray));
            }
        }
    }

    /**
     * In both modes, success starts the next screen or posts the event and then finishes this one.
     * Failure keeps the screen, reopens the keyboard and shows the red error prompt.
     */
    private void verifyCode(final String code) {
        if (order != null) {
            // The subscription is tied to this activity through bindAutoDisposable.
            deliveryService.verifyParcelCode(Transporter.getUserId(), order.getId(), code)
                    .compose(RxLoadingTransformer.create(this, true))
                    .as(bindAutoDisposable())
                    .subscribeWith(new RxServerSubscriber(ActivityParcelCodeDialog.this) {

                        @Override
                        public void onSuccess(Object data) {
                            handleSuccess((ResponseBody) data);
                        }

                        public void handleSuccess(ResponseBody res) {
                            // Read before branching. Only the non-type-1 path passes it, with the
                            // code, to ActivityStickFaceOrder.
                            String faceScheme = res.getContentChildAsString("jd_delivery_no");
                            if (type == 1) {
                                startActivity(ActivityTakePhoto.createIntent(getActivity(), 1, order));
                            } else {
                                startActivity(ActivityStickFaceOrder.createIntent(getActivity(),
                                        order, faceScheme, code));
                            }
                            finish();
                        }

                        @Override
                        public void onFailure(BaseException e) {
                            SoftInputUtils.showSoftInput(etParcelCodeFinish);
                            showPrompt(true, getString(R.string.parcel_code_prompt_error));
                        }
                    });

        } else {
            // Exact, case-sensitive match against the item's send code, with no server call.
            if (code.equals(packageItem.getSend_code())) {
                if (type == 3) {
                    // Type 3 hands off through the event bus instead of opening a screen.
                    eventBus.post(new CityExpressTakePhotoEvent());
                } else {
                    startActivity(ActivityStickFaceOrder.createIntentForDelivery(getActivity(),
                            deliveryId, packageItem));
                }
                finish();
            } else {
                SoftInputUtils.showSoftInput(etParcelCodeFinish);
                showPrompt(true, getString(R.string.parcel_code_prompt_error));
            }
        }

    }

    @OnClick(R.id.ll_parcel_code_close)
    void close() {
        // Hides the keyboard before finishing.
        SoftInputUtils.hideSoftInput(etParcelCodeFinish);
        finish();
    }

    @OnClick(R.id.ll_parcel_code_input)
    void onInputClick() {
        SoftInputUtils.showSoftInput(etParcelCodeFinish);
        if (TextUtils.isEmpty(etParcelCodeFinish.getText())) {
            llParcelCodeInput.getChildAt(0).setBackgroundResource(R.drawable.shape_square_parcel_code_choose_blue);
        }
    }

    @OnClick(R.id.tv_parcel_code_resend)
    public void resendCode() {
        // Needs order, which only the order-mode intent supplies. The button is shown only for
        // type 1.
        deliveryService.resendParcelCode(order.getId()).compose(RxLoadingTransformer.create(this, true))
                .as(bindAutoDisposable())
                .subscribeWith(new RxServerSubscriber(this) {
                    @Override
                    public void onSuccess(Object data) {
                        handleSuccess((ResponseBody) data);
                    }

                    public void handleSuccess(ResponseBody res) {
                        // The button stays disabled and gray until the countdown finishes and
                        // resetResendButton restores it.
                        tvParcelCodeResend.setEnabled(false);
                        tvParcelCodeResend.setTextColor(ContextCompat.getColor(getActivity(), R.color.brand_text_light_gray));
                        startResendCountdown(3 * 60);//开启再次发送倒计时
                    }
                });
    }

    private CountDownTimer countDownTimer;

    public void startResendCountdown(int second) {

        // The timer stays on the main thread and touches views on every tick, so onDestroy cancels
        // it. A new resend cancels the previous timer first.
        cancelCountdown();
        // For 180 seconds this gives 180000 ms with a tick each second, and each tick rewrites the
        // label with the remaining time.
        countDownTimer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvParcelCodeResend.setText(getString(R.string.resend_threshold, TimeUtils.millisToSeconds(millisUntilFinished)));
            }

            @Override
            public void onFinish() {
                resetResendButton();
            }
        };
        countDownTimer.start();
    }

    /**
     * Reverses the disabled look set after a successful resend.
     */
    private void resetResendButton() {
        tvParcelCodeResend.setEnabled(true);
        tvParcelCodeResend.setText(R.string.resend);
        tvParcelCodeResend.setTextColor(ContextCompat.getColor(getActivity(), R.color.CP0));
    }

    public void cancelCountdown() {
        // The null check lets this run when no timer was started. Clearing the field lets a later
        // call skip the cancel.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks from touching views after the activity is destroyed.
        cancelCountdown();
    }
}
