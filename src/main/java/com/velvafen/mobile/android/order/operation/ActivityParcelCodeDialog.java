/*
 * A toolbar-less activity that checks a typed parcel code in one of two ways. Started through
 * buildOrderIntent, it carries an Order and asks the server through checkParcelCode, then moves on
 * to a photo screen or a face-order screen. Started through buildExpressIntent, it compares the
 * text with the express item's send code locally. codeType steers the flow: 1 shows the resend
 * button and picks the photo screen, 2 and 3 hide the neutral prompt, and 3 posts an event instead
 * of opening a screen. A successful resend disables the button and runs a 180-second countdown
 * held in countDownTimer.
 */
package com.velvafen.mobile.android.order.operation;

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

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.common.rxserver.ResponseTransformer;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.pojo.PackageListItem;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.samecity.faceorder.ActivityStickFaceOrder;
import com.velvafen.mobile.android.utils.DialogUtil;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.tools.KeyboardUtils;
import com.pelbeza.commons.tools.TimeUtils;
import com.pelbeza.commons.tools.ViewUtils;

public class ActivityParcelCodeDialog extends ImdadaActivity {

    @BindView(R.id.et_parcel_code_finish)
    EditText etParcelCodeFinish;
    @BindView(R.id.tv_parcel_code_prompt)
    TextView tvParcelCodePrompt;
    @BindView(R.id.ll_parcel_code_input)
    LinearLayout llParcelCodeInput;
    @BindView(R.id.tv_parcel_code_resend)
    TextView tvParcelCodeResend;


    @Inject
    IDadaApiV1 codeService;

    @Inject
    DialogUtil inputHelper;

    /**
     * Holds at most one running timer; null when no countdown is active.
     */
    private CountDownTimer countDownTimer;
    private long deliveryId;
    /**
     * Null when started through buildExpressIntent, which is what sends verifyCode down the local
     * path.
     */
    private Order order;
    private PackageListItem expressItem;
    private int codeType;



    /**
     * Sets no delivery id or express item, so deliveryId reads as 0 and expressItem as null.
     */
    public static Intent buildOrderIntent(Activity activity, Order order, int codeType) {
        return new Intent(activity, ActivityParcelCodeDialog.class).putExtra("order", order)
                .putExtra("parcel_code_type",codeType);
    }

    /**
     * Sets no order, so order reads as null and codes are checked locally against expressItem.
     */
    public static Intent buildExpressIntent(Activity activity,
                                             long deliveryId, PackageListItem expressItem, int codeType) {
        return new Intent(activity, ActivityParcelCodeDialog.class)
                .putExtra("delivery_id", deliveryId)
                .putExtra("city_express_item", expressItem)
                .putExtra("parcel_code_type",codeType);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_parcel_code_dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come before hideToolbar and any use of codeService or inputHelper.
        getActivityComponent().inject(this);
        hideToolbar();

        KeyboardUtils.showKeyboard(etParcelCodeFinish);
        order = (Order) getIntentExtras().getSerializable("order");
        deliveryId = getIntentExtras().getLong("delivery_id");
        expressItem = (PackageListItem) getIntentExtras().getSerializable("city_express_item");
        codeType = getIntentExtras().getInt("parcel_code_type");
        // Starts with the default prompt, which for codeType 2 or 3 means the prompt is hidden.
        showPrompt(false,getString(R.string.parcel_code_prompt_default));

        // resendCode calls order.getId(), so the resend button relies on the activity having been
        // started with an order.
        if(codeType == 1){
            ViewUtils.show(tvParcelCodeResend);
        }
    }

    @OnTextChanged(value = R.id.et_parcel_code_finish, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable s) {
        // Uses the helper's two-argument variant, unlike the other parcel code screen, which
        // passes explicit drawables.
        inputHelper.setSendCodeText(etParcelCodeFinish, llParcelCodeInput);
        // Six or more characters trigger a check on every change; exactly five resets the default
        // prompt.
        if (etParcelCodeFinish.getText().length() > 5) {
            verifyCode(etParcelCodeFinish.getText().toString());
        }else if(etParcelCodeFinish.getText().length() == 5){
            showPrompt(false,getString(R.string.parcel_code_prompt_default));
        }
    }

    private void showPrompt(boolean error,String prompt){
        // For types 2 and 3 a non-error prompt is hidden with INVISIBLE, which keeps its space in
        // the layout; errors always show, in the danger colour. Example: codeType 2 with error
        // false hides the text, while codeType 1 shows it in gray.
        if(codeType == 2 || codeType == 3){
            if(!error){
                tvParcelCodePrompt.setVisibility(View.INVISIBLE);
                return;
            }
        }
        tvParcelCodePrompt.setVisibility(View.VISIBLE);
        tvParcelCodePrompt.setText(prompt);
        tvParcelCodePrompt.setTextColor(error ? ContextCompat.getColor(getActivity(), R.color.brand_danger)
                :ContextCompat.getColor(getActivity(), R.color.brand_text_gray));
    }


    private void verifyCode(String s) {
        // Exactly one of three outcomes follows: a server check when an Order is present, a local
        // match, or a local mismatch.
        if (order != null) {
            codeService.checkParcelCode(Transporter.getUserId(), order.getId(), s)
                    .compose(ResponseTransformer.transform(this, true))
                    .as(autoDisposable())
                    .subscribe(new ResponseSubscriber(this) {
                        @Override
                        public void onSuccess(Object o) {
                            handleResponse((ResponseBody) o);
                        }

                        public void handleResponse(ResponseBody responseBody) {
                            String jdDeliveryNo = responseBody.getContentChildAsString("jd_delivery_no");
                            // Type 1 opens the photo screen for the order. Any other type opens
                            // the face-order screen with the order, the delivery number read from
                            // the response and the typed code. The dialog finishes in both cases.
                            if(codeType == 1){
                                startActivity(ActivityTakePhoto.createIntent(ActivityParcelCodeDialog.this.getActivity(),1, order));
                            }else{
                                startActivity(ActivityStickFaceOrder.getStartIntent(ActivityParcelCodeDialog.this.getActivity(), order, jdDeliveryNo,s));
                            }
                            finish();
                        }

                        @Override
                        public void onFailure(BaseException exception) {
                            // A rejected code keeps the typed text and reopens the keyboard under
                            // a red error prompt.
                            KeyboardUtils.showKeyboard(etParcelCodeFinish);
                            showPrompt(true,getString(R.string.parcel_code_prompt_error));
                        }
                    });

        } else if (s.equals(expressItem.getSend_code())) {
            if(codeType == 3){
                // Type 3 reports success on the event bus and leaves the next step to its
                // subscribers.
                eventBus.post(new com.velvafen.mobile.android.event.CodeVerifiedEvent());
            }else{
                startActivity(ActivityStickFaceOrder.getStartIntent(getActivity(), deliveryId, expressItem));
            }
            finish();
        } else {
            // A wrong local code gets the same keyboard and error prompt as a server rejection.
            KeyboardUtils.showKeyboard(etParcelCodeFinish);
            showPrompt(true,getString(R.string.parcel_code_prompt_error));
        }
    }

    @OnClick(R.id.ll_parcel_code_close)
    void close() {
        // Hides the keyboard before finishing so it is not left open over the previous screen.
        KeyboardUtils.hideKeyboard(etParcelCodeFinish);
        finish();
    }

    @OnClick(R.id.ll_parcel_code_input)
    void onInputClick() {
        KeyboardUtils.showKeyboard(etParcelCodeFinish);
        if (TextUtils.isEmpty(etParcelCodeFinish.getText())) {
            // The empty row's first box turns blue here, where the other parcel code screen uses
            // white.
            View inputView = llParcelCodeInput.getChildAt(0);
            inputView.setBackgroundResource(R.drawable.shape_square_parcel_code_choose_blue);
        }
    }

    @OnClick(R.id.tv_parcel_code_resend)
    public void resendCode(){
        codeService.resendParcelCode(order.getId())
                .compose(ResponseTransformer.transform(this, true)).as
                (autoDisposable()).subscribe(new ResponseSubscriber(this){
            @Override
            public void onSuccess(Object o) {
                handleResendResponse((ResponseBody) o);
            }

            public void handleResendResponse(ResponseBody responseBody){
               //resend success
                tvParcelCodeResend.setEnabled(false);
                tvParcelCodeResend.setTextColor(ContextCompat.getColor(ActivityParcelCodeDialog.this.getActivity(), R.color.brand_text_light_gray));
                startCountDown(180);
            }
        });
    }

    public void startCountDown(int timeRemain){
        // Cancels any earlier timer first, so two countdowns never write to the same button. The
        // int product fits easily: 180 gives 180000 ms, ticking every 1000 ms.
        cancelCountDown();
        countDownTimer = new CountDownTimer(timeRemain * 1000, 1000) {
            @Override
            public void onTick(long remainMillis) {
                // Each tick relabels the button with the remaining time, converted from
                // milliseconds by TimeUtils.toSeconds.
                tvParcelCodeResend.setText(getString(R.string.resend_threshold,
                        TimeUtils.toSeconds(remainMillis)));
            }

            @Override
            public void onFinish() {
                resetResendButton();
            }
        };
        countDownTimer.start();
    }

    /**
     * Undoes handleResendResponse: the button is enabled again, with its default label and the CP0
     * colour.
     */
    private void resetResendButton() {
        tvParcelCodeResend.setEnabled(true);
        tvParcelCodeResend.setText(R.string.resend);
        tvParcelCodeResend.setTextColor(ContextCompat.getColor(getActivity(), R.color.CP0));
    }


    /**
     * Can be called repeatedly; after the first call the field is null and later calls do nothing.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Stops the timer so onTick and onFinish no longer touch views after destruction.
        cancelCountDown();
    }
}
