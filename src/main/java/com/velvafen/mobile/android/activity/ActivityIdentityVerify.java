/*
 * Runs the identity check a user must pass before changing their phone number. On creation it
 * sends a verification code by SMS or by voice, as the config decides. The user can resend it or
 * ask for a voice code, and the typed code is submitted for verification. initToolbar must run
 * before the first requestCode because it sets isSmsMode. One injected API verifies codes, one
 * sends SMS codes and one sends voice codes. The change-phone screen opens only when a
 * ValidateTransportSuccessEvent arrives on the event bus.
 */
package com.velvafen.mobile.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.event.ValidateTransportSuccessEvent;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.utils.DadaConfigUtil;
import com.pelbeza.commons.tools.SoftInputUtils;
import com.pelbeza.commons.tools.TextFormatUtils;
import com.pelbeza.commons.tools.ToastUtil;
import com.pelbeza.commons.tools.ViewUtils;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

public class ActivityIdentityVerify extends BaseToolbarActivity {

   public static final String TAG = ActivityIdentityVerify.class.getSimpleName();

   @BindView(R.id.lltVoiceSms) LinearLayout lltVoiceSms;

   @BindView(R.id.txtCurPhone) TextView txtCurPhone;
   @BindView(R.id.ettCode) EditText ettCode;
   @BindView(R.id.btnCode) Button btnCode;
   @BindView(R.id.txtVoiceCode) TextView txtVoiceCode;

   /**
    * Set in initToolbar from config and false until then, so a requestCode call made earlier in
    * onCreate would always take the voice path.
    */
   private boolean isSmsMode;
   Handler handler = new Handler();
   @Inject IDadaApiV1 verifyApi;
   @Inject IDadaApiV2 smsCodeApi;
   @Inject IDadaApiV3 voiceCodeApi;

   @Override
   public int getLayoutId() {
      return R.layout.activity_identity_verify;
   }

   public static Intent getStartIntent(Context context) {
      return new Intent(context, ActivityIdentityVerify.class);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The three API fields stay null until this injection runs.
      getActivityComponent().inject(this);
      // Without this registration onValidateTransportSuccessEvent is never called.
      eventBus.register(this);
      initToolbar();
      // Sends the first code at once, in the mode initToolbar has just read.
      requestCode(isSmsMode);
   }

   private void initToolbar() {
      setTitle("身份验证");
      if (Transporter.isLogin()) {
         // The header reads "To change your phone number you must first verify it:" followed by
         // the formatted phone. When no user is logged in it keeps its layout text.
         txtCurPhone.setText(
               "更换手机号需要先校验您的手机号:" + TextFormatUtils.formatPhone(Transporter.get().getPhone()));
      }
      // SMS mode follows the change-phone config (isUseSms4ChangePhone); the voice row is shown only
      // when it is off.
      isSmsMode = DadaConfigUtil.isUseSms4ChangePhone();
      if (!isSmsMode) {
         lltVoiceSms.setVisibility(View.VISIBLE);
      }
      SoftInputUtils.showSoftInput(ettCode);
   }

   /**
    * btnCode resends in the current mode, txtVoiceCode asks for a voice code and btnNext submits
    * the typed code.
    */
   @OnClick({ R.id.btnCode, R.id.txtVoiceCode, R.id.btnNext }) public void onClick(View v) {
      switch (v.getId()) {
         case R.id.btnCode:
            if (isSmsMode) {
               requestCode(true);
            } else {
               requestCode(false);
            }
            break;
         case R.id.txtVoiceCode:
            onVoiceCodeClick();
            break;
         case R.id.btnNext:
            // An empty field only shows the "please enter the verification code" toast, and no
            // request is sent.
            if (TextUtils.isEmpty(ettCode.getText())) {
               ToastUtil.showShort("请输入验证码");
            } else {
               // The raw text is sent untrimmed. applySchedulers gets true here and false in both
               // send calls.
               verifyApi.verifyCode(ettCode.getText().toString())
                     .compose(RxTransformers.applySchedulers(this, true))
                     .as(bindLifecycle())
                     .subscribe(new VerifyCodeSubscriber(this, this));
            }
            break;
      }
   }

   public void requestCode(boolean isSms) {
      // Disabled before sending so it cannot be tapped twice while a request is in flight.
      // resetSendButton, run from onPause, enables it again.
      btnCode.setEnabled(false);
      if (Transporter.isLogin()) {
         String phone = Transporter.get().getPhone();
         if (!isSms) {
            // Voice codes go through voiceCodeApi with the arguments 3 and 0. SMS codes go through
            // sendCode with call type 2.
            voiceCodeApi.sendVerifyCode(phone, 3, 0)
                  .compose(RxTransformers.applySchedulers(this, false))
                  .as(bindLifecycle())
                  .subscribe(new RequestCodeSubscriber(this));
         } else {
            sendCode(phone, 2);
         }
      } else {
         // With no login this shows "please log in again", sends nothing and leaves btnCode
         // disabled.
         ToastUtil.showShort("请重新登录");
      }
   }

   public void onVoiceCodeClick() {
      // The voice link is disabled while its request runs. The code goes to
      // Transporter.getUserPhone with call type 3, and there is no login check here.
      ViewUtils.setEnabled(txtVoiceCode, false);
      sendCode(Transporter.getUserPhone(), 3);
   }

   /**
    * callType only reaches SendCodeSubscriber, and the API call always gets 3. So the SMS and
    * voice callers differ only in the callType handed to the subscriber.
    */
   private void sendCode(String phone, final int callType) {
      smsCodeApi.sendSmsCode(phone, 3).compose(RxTransformers.applySchedulers(this, false)).as(bindLifecycle()).subscribe(
            new SendCodeSubscriber(this, callType));
   }

   /**
    * Restores both send controls: btnCode reads "Resend" and is enabled, and the voice link reads
    * "Tap to hear the voice verification code" and is enabled.
    */
   private void resetSendButton() {
      btnCode.setText("重新发送");
      btnCode.setEnabled(true);
      txtVoiceCode.setText("点击收听语音验证码");
      ViewUtils.setEnabled(txtVoiceCode, true);
   }

   @Subscribe public void onValidateTransportSuccessEvent(ValidateTransportSuccessEvent e) {
      startActivity(ActivityChangePhone.createIntent(this));
   }

   @Override protected void onPause() {
      super.onPause();
      resetSendButton();
      // A null token matches every pending callback and message, so nothing queued on handler runs
      // after the pause.
      handler.removeCallbacksAndMessages(null);
   }
}
