/*
 * Shows a code-entry dialog that checks a parcel code and, on a match, moves on to the next
 * screen. Callers build the launch intent with one of the two factory methods, and onCreate reads
 * those extras back. Every edit goes through afterTextChanged, which calls verifyCode once more
 * than five characters are typed. With an order, the server checks the code; without one, it is
 * compared locally with the item's send code. codeType decides whether resend is offered, whether
 * the neutral prompt is visible and what follows a match; the resend countdown lives in
 * resendTimer.
 */
package com.velvafen.mobile.android.activity.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.photo.ActivityTakePhoto;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.utils.IDialogUtil;
import com.velvafen.mobile.android.event.CodeVerifiedEvent;
import com.velvafen.mobile.android.pojo.PackageListItem;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.samecity.faceorder.ActivityStickFaceOrder;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.tools.KeyboardUtils;
import com.pelbeza.commons.tools.TimeUtils;
import com.pelbeza.commons.tools.ViewVisibilityUtils;

public class ActivityParcelCodeDialog extends ImdadaActivity {

    @BindView(R.id.et_parcel_code_finish)
    EditText etParcelCodeFinish;
    @BindView(R.id.tv_parcel_code_prompt)
    TextView tvParcelCodePrompt;
    @BindView(R.id.ll_parcel_code_input)
    LinearLayout llParcelCodeInput;
    @BindView(R.id.tv_parcel_code_resend)
    TextView tvParcelCodeResend;
    /**
     * Zero when the dialog was opened with createOrderIntent, because getLong falls back to 0 for
     * a missing extra.
     */
    private long deliveryId;
    /**
     * Null in the order flow; in the delivery flow its send code is what typed codes are compared
     * with.
     */
    private PackageListItem cityExpressItem;
    /**
     * Null in the delivery flow; when it is set, verifyCode asks the server instead of comparing
     * locally.
     */
    private Order order;
    @Inject
    IDialogUtil dialogUtil;
    // 重发倒计时
    private CountDownTimer resendTimer;
    /**
     * 1 shows the resend link and leads to the photo screen after server verification; 2 and 3
     * hide the neutral prompt; 3 posts CodeVerifiedEvent instead of opening a screen after a local
     * match.
     */
    private int codeType;

    @Inject
    IDadaApiV1 parcelCodeService;

    /**
     * Builds the server-verified variant; no delivery extras are set, so deliveryId reads back as
     * 0 and cityExpressItem as null.
     */
    public static Intent createOrderIntent(Activity activity, Order order, int codeType) {
        Intent intent = new Intent(activity, ActivityParcelCodeDialog.class);
        intent.putExtra("order", order);
        intent.putExtra("parcel_code_type", codeType);
        return intent;
    }

    /**
     * Builds the locally verified variant; with no order extra, verifyCode compares input with
     * cityExpressItem's send code.
     */
    public static Intent createDeliveryIntent(Activity activity, long deliveryId, PackageListItem cityExpressItem, int codeType) {
        Intent intent = new Intent(activity, ActivityParcelCodeDialog.class);
        intent.putExtra("delivery_id", deliveryId);
        intent.putExtra("city_express_item", cityExpressItem);
        intent.putExtra("parcel_code_type", codeType);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_parcel_code_dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        hideToolbar();
        // Opens the keyboard at once so the code can be typed without tapping the field first.
        KeyboardUtils.showSoftInput(etParcelCodeFinish);

        order = (Order) getIntentExtras().getSerializable("order");
        deliveryId = getIntentExtras().getLong("delivery_id");
        cityExpressItem = (PackageListItem) getIntentExtras().getSerializable("city_express_item");
        codeType = getIntentExtras().getInt("parcel_code_type");

        // Sets the initial neutral prompt; for code types 2 and 3 this leaves the prompt
        // invisible.
        updatePrompt(false, getString(R.string.parcel_code_prompt_default));
        // resendCode reads the order id, which only the order flow supplies, and only type 1 shows
        // the link.
        if (codeType == 1) {
            ViewVisibilityUtils.show(tvParcelCodeResend);
        }
    }

    @OnTextChanged(R.id.et_parcel_code_finish)
    void afterTextChanged(Editable s) {
        dialogUtil.setSendCodeText(etParcelCodeFinish, llParcelCodeInput);

        // A length of six or more triggers a check on every change, so typing the sixth character
        // verifies at once; dropping back to exactly five, e.g. deleting after a rejected code,
        // replaces the red error with the neutral prompt.
        if (etParcelCodeFinish.getText().length() > 5) {
            verifyCode(etParcelCodeFinish.getText().toString());
        } else if (etParcelCodeFinish.getText().length() == 5) {
            updatePrompt(false, getString(R.string.parcel_code_prompt_default));
        }
    }

    /**
     * && binds tighter than ||, so the prompt shows when the type is neither 2 nor 3, or whenever
     * isError is true. Example: type 2 with isError false hides it; type 2 with isError true shows
     * red text. INVISIBLE rather than GONE keeps the layout from shifting when an error appears.
     */
    private void updatePrompt(boolean isError, String prompt) {
        if (codeType != 2 && codeType != 3 || isError) {
            tvParcelCodePrompt.setVisibility(View.VISIBLE);
            tvParcelCodePrompt.setText(prompt);
            tvParcelCodePrompt.setTextColor(isError ? ContextCompat.getColor(getActivity(), R.color.brand_danger) :
                    ContextCompat.getColor(getActivity(), R.color.brand_text_gray));
        } else {
            tvParcelCodePrompt.setVisibility(View.INVISIBLE);
        }
    }

    private void verifyCode(final String code) {
        // Server path: the user id, order id and typed code go to verifyParcelCode, and
        // autoDisposable ties the subscription to this activity.
        if (order != null) {
            parcelCodeService.verifyParcelCode(Transporter.getUserId(), order.getId(), code)
                    .compose(RxTransformers.applySchedulers(this, true))
                    .as(autoDisposable())
                    .subscribe(new ResponseSubscriber(this) {
                        @Override
                        public void onSuccess(Object response) {
                            handleBody((ResponseBody) response);
                        }

                        public void handleBody(ResponseBody response) {
                            // jd_delivery_no is passed only to the face-order screen; the type 1
                            // branch does not use it.
                            String jdDeliveryNo = response.getContentChildAsString("jd_delivery_no");
                            if (codeType == 1) {
                                startActivity(ActivityTakePhoto.getOrderIntent(getActivity(), 1, order));
                            } else {
                                startActivity(ActivityStickFaceOrder.getStartIntent(getActivity(), order, jdDeliveryNo, code));
                            }
                            // Finishing after starting the next screen keeps the dialog off the
                            // back stack.
                            finish();
                        }

                        @Override
                        public void onFailure(BaseException exception) {
                            // The keyboard is reopened so the code can be corrected without
                            // tapping the field again.
                            KeyboardUtils.showSoftInput(etParcelCodeFinish);
                            updatePrompt(true, getString(R.string.parcel_code_prompt_error));
                        }
                    });
        } else if (code.equals(cityExpressItem.getSend_code())) {
            // Local match, no network call: type 3 reports it to eventBus subscribers, other types
            // open the face-order screen with the delivery id and item.
            if (codeType == 3) {
                eventBus.post(new CodeVerifiedEvent());
            } else {
                startActivity(ActivityStickFaceOrder.getStartIntent(getActivity(), deliveryId, cityExpressItem));
            }
            finish();
        } else {
            // Reached on a local mismatch; a null send code also ends here, since equals returns
            // false for null.
            KeyboardUtils.showSoftInput(etParcelCodeFinish);
            updatePrompt(true, getString(R.string.parcel_code_prompt_error));
        }
    }

    @OnClick(R.id.ll_parcel_code_close)
    void close() {
        // Hides the keyboard before finishing so it does not stay up over the screen underneath.
        KeyboardUtils.hideSoftInput(etParcelCodeFinish);
        finish();
    }

    @OnClick(R.id.ll_parcel_code_input)
    void onInputClick() {
        KeyboardUtils.showSoftInput(etParcelCodeFinish);
        // With no input yet, the first cell of the input row gets the blue selected background to
        // show where typing starts.
        if (TextUtils.isEmpty(etParcelCodeFinish.getText()))
            llParcelCodeInput.getChildAt(0).setBackgroundResource(R.drawable.shape_square_parcel_code_choose_blue);
    }

    @OnClick(R.id.tv_parcel_code_resend)
    public void resendCode() {
        // Uses order.getId(), so it relies on the order flow, the one where type 1 shows this
        // link.
        parcelCodeService.resendParcelCode(order.getId())
                .compose(RxTransformers.applySchedulers(this, true))
                .as(autoDisposable())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onSuccess(Object response) {
                        handleBody((ResponseBody) response);
                    }

                    public void handleBody(ResponseBody response) {
                        // On success the link is disabled and greyed, then a 180-second countdown
                        // runs before another resend is possible.
                        tvParcelCodeResend.setEnabled(false);
                        tvParcelCodeResend.setTextColor(ContextCompat.getColor(getActivity(), R.color.brand_text_light_gray));
                        startResendCountdown(180);
                    }
                });
    }

    public void startResendCountdown(int seconds) {
        cancelResendCountdown();
        // The 1000 ms interval gives one onTick per second; 180 seconds becomes 180000 ms in int
        // arithmetic.
        resendTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long remainSeconds = TimeUtils.millisToSeconds(millisUntilFinished);
                // Rewrites the label each tick with the remaining seconds in the resend_threshold
                // format.
                tvParcelCodeResend.setText(getString(R.string.resend_threshold, remainSeconds));
            }

            @Override
            public void onFinish() {
                resetResendButton();
            }
        };
        // Any earlier timer was cancelled above, so only one timer drives the label.
        resendTimer.start();
    }

    /**
     * Undoes what resendCode's success handler changed: enabled state, label text and color.
     */
    private void resetResendButton() {
        tvParcelCodeResend.setEnabled(true);
        tvParcelCodeResend.setText(R.string.resend);
        tvParcelCodeResend.setTextColor(ContextCompat.getColor(getActivity(), R.color.CP0));
    }

    /**
     * Can be called repeatedly: after the first call resendTimer is null and nothing happens.
     */
    public void cancelResendCountdown() {
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no later tick or finish callback touches the views of a destroyed
        // activity.
        cancelResendCountdown();
    }
}
