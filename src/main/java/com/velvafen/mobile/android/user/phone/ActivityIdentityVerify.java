/*
 * Confirms the user can receive codes on the phone currently bound to the account before the
 * number is changed. On creation it shows the masked current number, opens the keyboard on the
 * code field and right away requests an SMS code to that number. The user may also request a voice
 * code, then submits the code. On success a ValidateTransportSuccessEvent goes out on the event
 * bus, and this activity, which is registered on that bus, responds by opening
 * ActivityChangePhone. Countdowns run on the shared handler and are reset in onPause.
 */
package com.velvafen.mobile.android.user.phone;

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
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.data.ActivityHelper;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ApiSubscriber;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.common.rxserver.ResponseTransformer;
import com.velvafen.mobile.android.event.ValidateTransportSuccessEvent;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.utils.CountDownUtils;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.pelbeza.commons.tools.ToastUtils;
import com.pelbeza.commons.tools.ViewUtils;
import com.pelbeza.commons.tools.KeyboardUtils;
import com.pelbeza.commons.tools.MoneyFormatter;

import org.greenrobot.eventbus.Subscribe;

public class ActivityIdentityVerify extends ImdadaActivity {

    public static final String TAG = "ActivityIdentityVerify";
    @BindView(R.id.txtCurPhone)
    TextView txtCurPhone;
    @BindView(R.id.ettCode)
    EditText ettCode;
    @BindView(R.id.btnCode)
    Button btnCode;
    @BindView(R.id.txtVoiceCode)
    TextView txtVoiceCode;

    IDadaApiV1 userApi;
    ActivityHelper voiceApi;
    IDadaApiV3 verifyApi;

    /**
     * Both countdowns use this handler, and onPause stops whatever they have posted.
     */
    Handler handler = new Handler();

    public static Intent createIntent(Context context) {
        return new Intent(context, ActivityIdentityVerify.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_identity_verify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent2().inject(this);
        // Registered so that the event posted after a successful verification reaches
        // onValidateTransportSuccessEvent here.
        eventBus.register(this);
        // Fills the label and opens the keyboard, then sends the first SMS code without a tap; the
        // send button stays disabled until that request finishes.
        onBackClicked();
        onCloseClicked2();
    }

    private void onBackClicked() {
        // Without a login the label keeps its layout text, because Transporter.get() is read only
        // after isLogin() passes.
        if (Transporter.isLogin()) {
            txtCurPhone.setText("更换手机号需要先验证您的手机号:　" +
                    MoneyFormatter.maskPhone(Transporter.get().getPhone()));
        }
        KeyboardUtils.showKeyboard(ettCode);
    }

    @OnClick({R.id.btnCode, R.id.txtVoiceCode, R.id.btnNext})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCode:
                onCloseClicked2();
                break;
            case R.id.txtVoiceCode:
                onCloseClicked();
                break;
            case R.id.btnNext:
                if (TextUtils.isEmpty(ettCode.getText())) {
                    ToastUtils.show("请输入验证码");
                    return;
                }
                // Only the code is sent. On success the activity doesn't navigate directly; it
                // posts an event, and its own subscriber turns that event into opening
                // ActivityChangePhone.
                userApi.verifyIdentity(ettCode.getText().toString())
                        .compose(ResponseTransformer.transform(this, true))
                        .as(autoDisposable())
                        .subscribe(new ResponseSubscriber(this) {
                            @Override
                            public void onSuccess(Object o) {
                                handleSuccess((ResponseBody) o);
                            }

                            public void handleSuccess(ResponseBody responseBody) {
                                eventBus.post(new ValidateTransportSuccessEvent());
                            }
                        });
                break;

        }
    }

    /**
     * Sends an SMS code to the logged-in user's number. If nobody is logged in it only shows a
     * toast and leaves the button as it was. The button is disabled while the request runs and
     * re-enabled on failure or error; on success the countdown takes it over.
     */
    public void onCloseClicked2() {
        if (Transporter.isLogin()) {
            String phone = Transporter.get().getPhone();
            btnCode.setEnabled(false);
            com.velvafen.mobile.android.common.rxserver.ApiFactory.ApiContainer.getInstance().smsCodeService()
                    .sendSmsCode(phone, 3, 0)
                    .subscribe(this, new ApiSubscriber() {
                        @Override
                        public void onSuccess(Object o) {
                            handleSuccess((String) o);
                        }

                        public void handleSuccess(String s) {
                            CountDownUtils.startCodeCountDown(60, handler, btnCode, Transporter.getUserPhone(), false);
                        }

                        @Override
                        public void onFailure(ApiResponse apiResponse) {
                            super.onFailure(apiResponse);
                            btnCode.setEnabled(true);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            btnCode.setEnabled(true);
                        }
                    });

        } else
            ToastUtils.show("请重新登录");
    }

    /**
     * Disables the voice label before the request so a second tap can't send twice.
     * requestVoiceCode re-enables it only on failure or error.
     */
    public void onCloseClicked() {
        ViewUtils.setViewEnabled(txtVoiceCode, false);
        requestVoiceCode(Transporter.getUserPhone());
    }

    private void requestVoiceCode(String phone) {
        com.velvafen.mobile.android.common.rxserver.ApiFactory.ApiContainer.getInstance().voiceCodeService()
                .sendVoiceCode(phone, 3)
                .subscribe(this, new ApiSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((String) o);
                    }

                    public void handleSuccess(String t) {
                        CountDownUtils.startVoiceCountDown(60, handler, txtVoiceCode, Transporter.getUserPhone());
                    }

                    @Override
                    public void onFailure(ApiResponse apiResponse) {
                        super.onFailure(apiResponse);
                        txtVoiceCode.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        txtVoiceCode.setEnabled(true);
                    }
                });
    }

    /**
     * Resets both send controls to their re-send labels and enables them. onPause calls this, so a
     * countdown cut short by leaving the screen doesn't leave the controls disabled.
     */
    private void onFeedbackSent() {
        btnCode.setText("重新发送");
        btnCode.setEnabled(true);
        txtVoiceCode.setText("点击收听语音验证码");
        ViewUtils.setViewEnabled(txtVoiceCode, true);
    }

    /**
     * Reached through the bus after btnNext's verification succeeds. This activity is not
     * finished, so it stays on the back stack beneath ActivityChangePhone.
     */
    @Subscribe
    public void onValidateTransportSuccessEvent(ValidateTransportSuccessEvent event) {
        startActivity(ActivityChangePhone.createIntent(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        onFeedbackSent();
        // The labels are reset first and the countdowns stopped afterwards, so on returning both
        // controls can be used even though no countdown is running.
        CountDownUtils.stopCountDown(handler);
    }
}
