/*
 * Lets a logged-in user bind a new phone number. The user types the new number, asks for an SMS or
 * voice code for it, enters the code and submits both to the server. Text watchers keep the
 * controls enabled only while the typed number passes a format check, and CountDownUtils keeps
 * control of the send buttons while a countdown runs. After a successful change the screen posts
 * ChangePhoneSuccessEvent, logs out on the server, clears the local login state and closes.
 */
package com.velvafen.mobile.android.user.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import javax.inject.Inject;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.data.ActivityHelper;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ApiSubscriber;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.common.rxserver.ResponseTransformer;
import com.velvafen.mobile.android.event.ChangePhoneSuccessEvent;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.utils.LoginStateUtils;
import com.pelbeza.commons.tools.PhoneUtil;
import com.velvafen.mobile.android.utils.CountDownUtils;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.pelbeza.commons.tools.ToastUtils;
import com.pelbeza.commons.tools.KeyboardUtils;
import com.pelbeza.commons.tools.MoneyFormatter;
import com.pelbeza.commons.tools.ViewUtils;

public class ActivityChangePhone extends ImdadaActivity {

    public static final String TAG = "ActivityChangePhone";

    @BindView(R.id.ettPhone)
    EditText ettPhone;
    @BindView(R.id.ettCode)
    EditText ettCode;
    @BindView(R.id.btnCode)
    Button btnCode;
    @BindView(R.id.txtVoiceCode)
    TextView txtVoiceCode;
    @BindView(R.id.btnChangePhone)
    TextView btnChangePhone;

    @Inject
    IDadaApiV1 accountApi;
    ActivityHelper voiceApi;
    IDadaApiV3 verifyApi;

    /**
     * Holds the result of the last format check on the phone field. onPhoneChange caches it so
     * that onCodeChange can set the submit button without checking the number again.
     */
    private boolean isPhoneValid;

    /**
     * Both the SMS and the voice countdowns use this handler, and onDestroy stops it so no
     * countdown keeps posting to the views of a closed screen.
     */
    private Handler handler = new Handler();

    public static Intent createIntent(Context context) {
        return new Intent(context, ActivityChangePhone.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent2().inject(this);
        KeyboardUtils.showKeyboard(ettPhone);
    }

    @OnClick({R.id.btnCode, R.id.txtVoiceCode, R.id.btnChangePhone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCode:
                k();
                break;
            case R.id.txtVoiceCode:
                u();
                break;
            case R.id.btnChangePhone:
                // The code is checked before the number, so with both fields empty the toast asks
                // for the code.
                if (TextUtils.isEmpty(ettCode.getText())) {
                    ToastUtils.show("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(ettPhone.getText())) {
                    ToastUtils.show("请输入新手机号");
                    return;
                }
                // Nothing changes locally until the server answers with success; a failure goes to
                // the ResponseSubscriber base and leaves the screen open for another try.
                accountApi.changePhone(ettCode.getText().toString(), ettPhone.getText().toString())
                        .compose(ResponseTransformer.transform(this, true))
                        .as(autoDisposable())
                        .subscribe(new ResponseSubscriber(this) {
                            @Override
                            public void onSuccess(Object o) {
                                handleSuccess((ResponseBody) o);
                            }

                            public void handleSuccess(ResponseBody t) {
                                ToastUtils.showSuccess("更换手机号成功");
                                // The event is posted before logout, so listeners hear of the
                                // change even if the logout call then fails.
                                eventBus.post(new ChangePhoneSuccessEvent());
                                // The local session is cleared, the login state set to 0 and the
                                // screen closed only after the server logout succeeds.
                                accountApi.logout()
                                        .compose(ResponseTransformer.transform(ActivityChangePhone.this, true))
                                        .as(autoDisposable())
                                        .subscribe(new ResponseSubscriber(ActivityChangePhone.this) {
                                            @Override
                                            public void onSuccess(Object o) {
                                                handleSuccess((ResponseBody) o);
                                            }

                                            public void handleSuccess(ResponseBody t) {
                                                Transporter.logout(ActivityChangePhone.this.getActivity());
                                                LoginStateUtils.setLoginState(0);
                                                ActivityChangePhone.this.finish();
                                            }
                                        });
                            }
                        });

                break;
        }
    }

    @OnTextChanged(value = R.id.ettPhone, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onPhoneChange() {
        // Runs after every edit of the number. For example, with a valid number and an empty code
        // field, btnChangePhone stays disabled and focus moves to ettCode; typing one digit of the
        // code then lets onCodeChange enable it.
        isPhoneValid = MoneyFormatter.isPhoneNumber(ettPhone.getText().toString());
        btnChangePhone.setEnabled(isPhoneValid && !TextUtils.isEmpty(ettCode.getText()));
        if (isPhoneValid)
            ettCode.requestFocus();

        // While a countdown runs, the send buttons stay as CountDownUtils set them, so editing the
        // number can't re-enable a button in the middle of a countdown.
        if (!CountDownUtils.isCodeCountingDown()) {
            btnCode.setEnabled(isPhoneValid);
        }

        if (!CountDownUtils.isVoiceCountingDown()) {
            txtVoiceCode.setEnabled(isPhoneValid);
        }
    }

    @OnTextChanged(value = R.id.ettCode, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onCodeChange(Editable editable) {
        // Uses the cached isPhoneValid, so the submit button is enabled only when there is both a
        // valid number and a non-empty code.
        btnChangePhone.setEnabled(isPhoneValid && !TextUtils.isEmpty(editable));
    }

    /**
     * Sends an SMS code to the typed number. The button is disabled before the checks so a second
     * tap can't send twice. isPhoneInvalid re-enables it on rejection, onFailure and onError
     * re-enable it when the request fails, and on success the countdown takes it over.
     */
    public void k() {
        btnCode.setEnabled(false);
        String phone = ettPhone.getText().toString();
        if (!isPhoneInvalid(phone, btnCode)) {
            com.velvafen.mobile.android.common.rxserver.ApiFactory.ApiContainer.getInstance().smsCodeService()
                    .sendSmsCode(phone, 4, 0)
                    .subscribe(this, new ApiSubscriber() {
                        @Override
                        public void onSuccess(Object o) {
                            handleSuccess((String) o);
                        }

                        public void handleSuccess(String s) {
                            // Reads the field again instead of using the captured phone, so the
                            // countdown gets the number as it stands when the response arrives.
                            CountDownUtils.startCodeCountDown(60, handler, btnCode, ettPhone.getText().toString(), false);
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
        }
    }

    /**
     * Follows the same pattern as the SMS request, for the voice-code label. Only u() calls it,
     * after the number has passed isPhoneInvalid.
     */
    private void sendVoiceCode(String phone) {
        com.velvafen.mobile.android.common.rxserver.ApiFactory.ApiContainer.getInstance().voiceCodeService()
                .sendVoiceCode(phone, 4)
                .subscribe(this, new ApiSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((String) o);
                    }

                    public void handleSuccess(String s) {
                        CountDownUtils.startVoiceCountDown(60, handler, txtVoiceCode, ettPhone.getText().toString());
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
     * Returns true and re-enables the view when the phone number can't be used.
     */
    private boolean isPhoneInvalid(String phone, View target) {
        // Checks three things in order: that the number is not empty, that it passes
        // PhoneUtil.isMobilePhone, and that it differs from the number bound to the logged-in
        // user. The first check that fails chooses the warning. For example, typing the current
        // number shows the already-bound warning and sends nothing. The view is re-enabled because
        // both callers disable it first.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showWarning("请输入电话号码!");
            ViewUtils.setViewEnabled(target, true);
            return true;
        }
        if (!PhoneUtil.isMobilePhone(phone)) {
            ToastUtils.showWarning("电话号码格式不正确!");
            ViewUtils.setViewEnabled(target, true);
            return true;
        }
        // Skipped when nobody is logged in, since Transporter.get() is read only after isLogin()
        // passes.
        if (Transporter.isLogin() && Transporter.get().getPhone().equals(phone)) {
            ViewUtils.setViewEnabled(target, true);
            ToastUtils.showWarning("您当前已经绑定该手机号");
            return true;
        }
        return false;
    }

    /**
     * Uses the same disable-then-check order as k(), for the voice-code label.
     */
    public void u() {
        ViewUtils.setViewEnabled(txtVoiceCode, false);
        String phone = ettPhone.getText().toString();
        if (isPhoneInvalid(phone, txtVoiceCode))
            return;
        sendVoiceCode(phone);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdowns posted on the shared handler so none of them outlives the screen.
        CountDownUtils.stopCountDown(handler);
    }
}
