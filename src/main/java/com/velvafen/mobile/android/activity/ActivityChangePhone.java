/*
 * Lets the user type a new phone number, request a verification code for it, and submit the code
 * and number to change the account's phone. Each edit to the phone field recomputes phoneValid,
 * which then decides whether the code button, the voice link and the submit button are enabled;
 * edits to the code field also gate submit. A config flag hides the voice row and makes btnCode
 * use the SMS service instead of the voice service. Server replies go to subscriber classes, and
 * on destroy the handler is passed to VerifyCodeUtil.
 */
package com.velvafen.mobile.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.utils.VerifyCodeUtil;
import com.velvafen.mobile.android.utils.DadaConfigUtil;
import com.pelbeza.commons.tools.PhoneUtil;
import com.pelbeza.commons.tools.SoftInputUtil;
import com.pelbeza.commons.tools.ToastUtil;
import com.pelbeza.commons.tools.ViewUtil;

public class ActivityChangePhone extends BaseToolbarActivity {

    @BindView(R.id.txtCurPhone) TextView txtCurPhone;
    @BindView(R.id.ettPhone) EditText ettPhone;
    @BindView(R.id.ettCode) EditText ettCode;
    @BindView(R.id.btnCode) Button btnCode;
    @BindView(R.id.txtVoiceCode) TextView txtVoiceCode;
    @BindView(R.id.btnChangePhone) TextView btnChangePhone;
    @BindView(R.id.lltVoiceSms) LinearLayout lltVoiceSms;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, ActivityChangePhone.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills the three services used by the click paths below.
        getActivityComponent().inject(this);
        setTitle("设置新手机号");

        // When this flag is true, the voice row is hidden and btnCode sends through smsService
        // with type 2 instead of voiceService.
        voiceSmsHidden = DadaConfigUtil.isUseSms4ChangePhone();
        if (voiceSmsHidden) {
            lltVoiceSms.setVisibility(View.GONE);
        }
        SoftInputUtil.show(ettPhone);
    }

    /**
     * Each service comes from a different API interface: voiceService requests codes from btnCode,
     * smsService sends SMS codes, and changePhoneService submits the change.
     */
    IDadaApiV3 voiceService;
    IDadaApiV2 smsService;
    IDadaApiV1 changePhoneService;
    private boolean voiceSmsHidden;

    @OnClick public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCode:
                sendCode(voiceSmsHidden);
                break;
            case R.id.txtVoiceCode:
                sendVoiceCode();
                break;
            case R.id.btnChangePhone:
                // The code field is checked before the phone field, so if both are empty only the
                // code prompt is shown. The code is passed to changePhone first and the phone
                // second.
                if (TextUtils.isEmpty(ettCode.getText())) {
                    ToastUtil.show("请输入验证码");
                } else if (TextUtils.isEmpty(ettPhone.getText())) {
                    ToastUtil.show("请输入新手机号");
                } else {
                    changePhoneService.changePhone(ettCode.getText().toString(), ettPhone.getText().toString())
                            .compose(RxTransformers.applySchedulers(this, true))
                            .as(bindLifecycle())
                            .subscribe(new ChangePhoneSubscriber(this, this));
                }
                break;
        }
    }

    /**
     * Holds the result of the last check of the phone field. It stays false until that field first
     * changes, and onCodeChange reads it without checking the number again.
     */
    private boolean phoneValid;

    @OnTextChanged public void onPhoneChange() {
        phoneValid = PhoneUtil.isPhoneNumber(ettPhone.getText().toString());
        // Submit needs both a valid number and a non-empty code.
        btnChangePhone.setEnabled(phoneValid && !TextUtils.isEmpty(ettCode.getText()));
        if (phoneValid) {
            // Once the number is valid, focus moves to the code field so the user can type the
            // code next.
            ettCode.requestFocus();
        }
        // While a countdown is running, the button's enabled state is left alone, so typing in the
        // phone field cannot re-enable it early.
        if (!VerifyCodeUtil.isSMSCounting())
            btnCode.setEnabled(phoneValid);
        if (!VerifyCodeUtil.isVoiceCounting())
            txtVoiceCode.setEnabled(phoneValid);
    }

    @OnTextChanged public void onCodeChange(Editable str) {
        btnChangePhone.setEnabled(phoneValid && !TextUtils.isEmpty(str));
    }

    /**
     * The button is disabled at once to block repeat taps, and checkPhone re-enables it if the
     * number is rejected. setHidden chooses the voice-service path (false) or the SMS path (true).
     */
    public void sendCode(final boolean setHidden) {
        btnCode.setEnabled(false);
        String phone = ettPhone.getText().toString();

        if (checkPhone(phone, btnCode)) {
            return;
        }

        if (!setHidden) {
            voiceService.requestVerifyCode(phone, 4, 0)
                    .compose(RxTransformers.applySchedulers(this, false))
                    .as(bindLifecycle())
                    .subscribe(new ChangePhoneSendCodeSubscriber(this));
        } else {
            sendSmsCode(phone, 2);
        }
    }

    public static final String TAG = ActivityChangePhone.class.getSimpleName();

    /**
     * smsType is not sent to the server; it only goes to the subscriber, which gets 2 from btnCode
     * and 3 from the voice link.
     */
    private void sendSmsCode(String phone, final int smsType) {
        smsService.sendVerifyCode(phone, 4)
                .compose(RxTransformers.applySchedulers(this, false))
                .as(bindLifecycle())
                .subscribe(new ChangePhoneVerifyCodeSubscriber(this, smsType));
    }

    /**
     * Returns true when the phone is rejected and the caller must stop. The cases are an empty
     * number, a number that fails the format check, or the logged-in user's own number. Each case
     * shows an error and re-enables clickView, and false is returned only when all three checks
     * pass.
     */
    private boolean checkPhone(String phone, View clickView) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showError("请输入电话号码!");
            ViewUtil.setEnabled(clickView, true);

        } else if (!PhoneUtil.isPhoneNumber(phone)) {
            ToastUtil.showError("电话号码格式不正确!");
            ViewUtil.setEnabled(clickView, true);

        } else if (Transporter.isLogin() && Transporter.get().getPhone().equals(phone)) {
            ViewUtil.setEnabled(clickView, true);
            ToastUtil.showError("您当前已经绑定该手机号");

        } else {
            return false;
        }
        return true;
    }

    /**
     * This handler is given to VerifyCodeUtil.destroy in onDestroy.
     */
    Handler handler = new Handler();


    /**
     * Although this is the voice link's handler, it sends through smsService with type 3 after the
     * same checkPhone validation that sendCode uses.
     */
    public void sendVoiceCode() {
        ViewUtil.setEnabled(txtVoiceCode, false);

        String phone = ettPhone.getText().toString();
        if (checkPhone(phone, txtVoiceCode)) {
            return;
        }
        sendSmsCode(phone, 3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler is given to VerifyCodeUtil so countdown callbacks for this screen stop.
        VerifyCodeUtil.destroy(handler);
    }
}
