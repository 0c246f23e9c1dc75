/*
 * Lets a logged-in user confirm their current phone number with a code sent by SMS or voice call
 * before moving on to the phone-change screen. onCreate injects the services, registers this
 * activity on the shared eventBus, shows the masked phone number and asks for an SMS code straight
 * away. Submitting a non-empty code calls verifyCode. On success a ValidateTransportEvent is
 * posted, and this activity's own subscriber receives it and starts ActivityChangePhone. Countdown
 * timers run on the shared handler and keep the send controls disabled while they count. onPause
 * restores both controls and cancels the timers.
 */
package com.velvafen.mobile.android.home.orderfilter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.common.rxserver.RxCallback;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.common.rxserver.ApiFactory.ApiContainer;
import com.velvafen.mobile.android.common.utils.VerifyCodeTimer;
import com.velvafen.mobile.android.event.ValidateTransportEvent;
import com.velvafen.mobile.android.api.ArrearsReasonPresenter;
import com.velvafen.mobile.android.api.DadaApiV1;
import com.velvafen.mobile.android.api.LocationPresenter;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.pelbeza.commons.pojo.ApiResponse;
import com.pelbeza.commons.tools.DistanceFormatter;
import com.pelbeza.commons.tools.KeyboardUtils;
import com.pelbeza.commons.tools.ToastUtils;
import com.pelbeza.commons.tools.ViewVisibilityUtils;

import org.greenrobot.eventbus.Subscribe;

import javax.inject.Inject;

public class ActivityIdentityVerify extends ImdadaActivity {
    public static final String TAG = ActivityIdentityVerify.class.getSimpleName();

    @BindView(R.id.txtCurPhone)
    TextView txtCurPhone;
    @BindView(R.id.ettCode)
    EditText ettCode;
    @BindView(R.id.btnCode)
    Button btnCode;
    @BindView(R.id.txtVoiceCode)
    TextView txtVoiceCode;
    /**
     * One handler is shared by the SMS and the voice countdowns, so the single
     * VerifyCodeTimer.cancel call in onPause stops both.
     */
    Handler handler = new Handler();
    @Inject
    DadaApiV1 verifyService;
    @Inject
    ArrearsReasonPresenter voiceService;
    @Inject
    LocationPresenter orderService;

    public static Intent createIntent(Context ctx) {
        return new Intent(ctx, ActivityIdentityVerify.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_identity_verify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponent().inject(this);
        // Registration must happen before any verification, because
        // onValidateTransportSuccessEvent has to receive the event that this same activity posts.
        eventBus.register(this);
        showCurrentPhone();
        sendSmsCode();
    }

    private void showCurrentPhone() {
        // When no user is logged in, the prompt keeps its layout text, but the keyboard is still
        // opened for the code field.
        if (Transporter.isLogin()) {
            txtCurPhone.setText("更换手机号需要先验证您的手机号:　" + DistanceFormatter.formatPhone(Transporter.get().getPhone()));
        }
        KeyboardUtils.showSoftInput(ettCode);
    }

    @OnClick({R.id.btnCode, R.id.txtVoiceCode, R.id.btnNext})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCode:
                sendSmsCode();
                break;
            case R.id.txtVoiceCode:
                sendVoiceCode();
                break;
            case R.id.btnNext:
                // isEmpty is true for both null and zero-length text, so a blank field only shows
                // a toast and no request is sent.
                if (TextUtils.isEmpty(ettCode.getText())) {
                    ToastUtils.show("请输入验证码");
                } else {
                    // The code is sent exactly as typed, without trimming.
                    verifyService.verifyCode(ettCode.getText().toString())
                            .compose(RxTransformers.transformer(this, true))
                            .as(bindLifecycle())
                            .subscribe(new ResponseSubscriber(this) {
                                @Override
                                public void onSuccess(final Object data) {
                                    postValidateEvent((ResponseBody) data);
                                }

                                public void postValidateEvent(ResponseBody data) {
                                    // Navigation goes through the bus instead of a direct call, so
                                    // onValidateTransportSuccessEvent is the one place that opens
                                    // the next screen.
                                    eventBus.post(new ValidateTransportEvent());
                                }
                            });
                }
                break;
        }
    }

    public void sendSmsCode() {
        if (Transporter.isLogin()) {
            String phone = Transporter.get().getPhone();
            // The button is disabled before the request, so repeated taps cannot ask for several
            // codes. Both failure callbacks enable it again, and on success the countdown takes
            // control of it.
            btnCode.setEnabled(false);
            ApiContainer.getInstance().smsApi().sendSmsCode(phone, 3, 0).execute(this, new RxCallback<String>() {
                @Override
                public void onRequestSuccess(String data) {
                    // Starts a 60-second countdown on btnCode, driven by the shared handler.
                    VerifyCodeTimer.start(60,
                            handler,
                            btnCode,
                            Transporter.getUserPhone(),
                            false);
                }

                @Override
                public void onRequestFailed(ApiResponse childData) {
                    super.onRequestFailed(childData);
                    btnCode.setEnabled(true);
                }

                @Override
                public void onRequestError(Throwable error) {
                    super.onRequestError(error);
                    btnCode.setEnabled(true);
                }
            });
        } else {
            // When no user is logged in, no request is made and btnCode stays enabled.
            ToastUtils.show("请重新登录");
        }
    }

    public void sendVoiceCode() {
        // The voice link is disabled before the request for the same reason as btnCode. Each
        // failure path below enables it again.
        ViewVisibilityUtils.setEnabled(txtVoiceCode, false);
        // The number comes from Transporter.getUserPhone rather than Transporter.get().getPhone(),
        // and no login check is made here.
        requestVoiceCode(Transporter.getUserPhone());
    }

    private void requestVoiceCode(final String phoneNumber) {
        ApiContainer.getInstance().voiceApi().sendVoiceCode(phoneNumber, 3)
                .execute(this, new RxCallback<String>() {
                    @Override
                    public void onRequestSuccess(String data) {
                        // On success a 60-second voice countdown takes over txtVoiceCode on the
                        // shared handler.
                        VerifyCodeTimer.startVoice(60,
                                handler,
                                txtVoiceCode,
                                Transporter.getUserPhone());
                    }

                    @Override
                    public void onRequestFailed(ApiResponse childData) {
                        super.onRequestFailed(childData);
                        txtVoiceCode.setEnabled(true);
                    }

                    @Override
                    public void onRequestError(Throwable error) {
                        super.onRequestError(error);
                        txtVoiceCode.setEnabled(true);
                    }
                });
    }

    /**
     * Puts both controls back into their ready-to-resend state. It is called together with
     * cancelling the timers, so a countdown stopped part way does not leave a control disabled.
     */
    private void resetCodeButtons() {
        btnCode.setText("重新发送");
        btnCode.setEnabled(true);
        txtVoiceCode.setText("点击收听语音验证码");
        ViewVisibilityUtils.setEnabled(txtVoiceCode, true);
    }

    @Subscribe
    public void onValidateTransportSuccessEvent(ValidateTransportEvent event) {
        // Runs after verifyCode succeeds and the event comes back over the bus. This activity is
        // not finished, so it stays on the back stack.
        startActivity(ActivityChangePhone.newIntent(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because this runs on every pause, a countdown does not carry on when the user returns,
        // and a new code can be requested at once.
        resetCodeButtons();
        VerifyCodeTimer.cancel(handler);
    }
}
