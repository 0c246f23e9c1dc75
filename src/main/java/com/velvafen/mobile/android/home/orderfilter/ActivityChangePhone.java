/*
 * Lets a logged-in user bind a new phone number. The user asks for an SMS or voice verification
 * code for the new number, types the code, and submits the code and number together. Text-change
 * callbacks keep the submit button enabled only while the number matches the mobile pattern and a
 * code is present. They keep the two send views enabled only while no VerifyCodeTimer countdown
 * owns them. A successful change posts a login-navigation event, then calls logout, clears the
 * local session and closes the screen.
 */
package com.velvafen.mobile.android.home.orderfilter;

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
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.common.rxserver.RxCallback;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.common.utils.ConfigUpdater;
import com.velvafen.mobile.android.common.utils.PhoneValidator;
import com.velvafen.mobile.android.common.utils.VerifyCodeTimer;
import com.velvafen.mobile.android.event.GotoLoginEvent;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.service.ArrearsReasonPresenter;
import com.velvafen.mobile.android.service.DadaApiV1;
import com.velvafen.mobile.android.service.LocationPresenter;
import com.pelbeza.commons.pojo.ApiResponse;
import com.pelbeza.commons.tools.KeyboardUtils;
import com.pelbeza.commons.tools.RegexValidateUtil;
import com.pelbeza.commons.tools.ToastUtils;
import com.pelbeza.commons.tools.ViewVisibilityUtils;

public class ActivityChangePhone
  extends ImdadaActivity
{
  public static final String TAG = ActivityChangePhone.class.getSimpleName();
  /**
   * Filled by the component injection in onCreate, so it is null until that call; used for both
   * the change and the follow-up logout request.
   */
  @Inject
  DadaApiV1 phoneService;
  @BindView(R.id.btnChangePhone)
  TextView btnChangePhone;
  @BindView(R.id.btnCode)
  Button btnCode;
  ArrearsReasonPresenter smsCodeService;
  LocationPresenter voiceCodeService;
  @BindView(R.id.ettCode)
  EditText ettCode;
  @BindView(R.id.ettPhone)
  EditText ettPhone;
  /**
   * Result of the last mobile-pattern check on ettPhone, cached so onCodeChange can update the
   * submit button without re-reading or re-validating the number.
   */
  private boolean phoneValid;
  @BindView(R.id.txtVoiceCode)
  TextView txtVoiceCode;
  /**
   * The one handler given to both countdowns and to VerifyCodeTimer.stop in onDestroy, so stopping
   * it reaches every countdown this screen started.
   */
  private Handler handler = new Handler();

  @Override
  protected int getLayoutId()
  {
    return R.layout.activity_change_phone;
  }

  /**
   * Carries no extras; the screen needs nothing from its caller.
   */
  public static Intent newIntent(Context paramContext)
  {
    return new Intent(paramContext, ActivityChangePhone.class);
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Must run before any click reaches the change-phone branch, which dereferences phoneService.
    getActivityComponent().inject(this);
    // The new number is the first input, so the keyboard opens on the phone field.
    KeyboardUtils.showSoftInput(this.ettPhone);
  }

  @OnClick({R.id.btnCode, R.id.txtVoiceCode, R.id.btnChangePhone})
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.btnCode:
      sendCode();
      break;
    case R.id.btnChangePhone:
      // The code is checked before the number, so when both are empty only the code prompt is
      // shown.
      if (TextUtils.isEmpty(this.ettCode.getText()))
      {
        ToastUtils.show("请输入验证码");
        break;
      }
      if (TextUtils.isEmpty(this.ettPhone.getText()))
      {
        ToastUtils.show("请输入新手机号");
        break;
      }
      // The as(bindLifecycle()) step ties the subscription to this activity's lifecycle; the two
      // success callbacks below chain the logout request onto the change request.
      this.phoneService.changePhone(this.ettCode.getText().toString(), this.ettPhone.getText().toString()).compose(RxTransformers.applySchedulers(this, true)).as(bindLifecycle()).subscribe(new ResponseSubscriber(this)
      {
        @Override
        public void onSuccess(Object paramObject)
        {
          handleSuccess((ResponseBody)paramObject);
        }

        public void handleSuccess(ResponseBody paramResponseBody)
        {
          ToastUtils.showSuccess("更换手机号成功");
          // GotoLoginEvent is posted as soon as the change succeeds, before the logout request
          // completes; the local session is cleared only in the logout success handler.
          ActivityChangePhone.this.eventBus.post(new GotoLoginEvent());
          ActivityChangePhone.this.phoneService.logout().compose(RxTransformers.applySchedulers(ActivityChangePhone.this, true)).as(ActivityChangePhone.this.bindLifecycle()).subscribe(new ResponseSubscriber(ActivityChangePhone.this)
          {
            @Override
            public void onSuccess(Object paramObject)
            {
              handleSuccess((ResponseBody)paramObject);
            }

            public void handleSuccess(ResponseBody paramResponseBody)
            {
              // Runs only on a successful logout response, so the local logout, config update and
              // finish all depend on that second request.
              Transporter.logout(ActivityChangePhone.this.getActivity());
              ConfigUpdater.update(0);
              ActivityChangePhone.this.finish();
            }
          });
        }
      });
      break;
    case R.id.txtVoiceCode:
      requestVoiceCode();
      break;
    default:
      break;
    }
  }

  @OnTextChanged(value = R.id.ettPhone, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
  public void onPhoneChange()
  {
    // Re-evaluated on every edit; once the text matches the mobile pattern, focus moves to the
    // code field so the user can type the code without tapping it.
    this.phoneValid = RegexValidateUtil.isMobile(this.ettPhone.getText().toString());
    this.btnChangePhone.setEnabled(this.phoneValid && !TextUtils.isEmpty(this.ettCode.getText()));
    if (this.phoneValid)
      this.ettCode.requestFocus();
    // While a countdown runs, the timer controls its view, so each send view is toggled here only
    // when its own countdown is not active.
    if (!VerifyCodeTimer.isSmsCountingDown())
      this.btnCode.setEnabled(this.phoneValid);
    if (!VerifyCodeTimer.isVoiceCountingDown())
      this.txtVoiceCode.setEnabled(this.phoneValid);
  }

  @OnTextChanged(value = R.id.ettCode, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
  public void onCodeChange(Editable paramEditable)
  {
    // Uses the cached phoneValid, so a code alone never enables submission while the number is
    // invalid.
    this.btnChangePhone.setEnabled(this.phoneValid && !TextUtils.isEmpty(paramEditable));
  }

  /**
   * Disabling first stops a second tap from sending again while validation or the request is
   * pending. Every failure path re-enables the button, and on success it is handed to a countdown
   * started with 60.
   */
  public void sendCode()
  {
    this.btnCode.setEnabled(false);
    String str = this.ettPhone.getText().toString();
    if (!validatePhone(str, this.btnCode))
      ApiFactory.ApiContainer.getInstance().smsApi().sendSmsCode(str, 4, 0).execute(this, new RxCallback<String>()
      {
        @Override
        public void onSuccess(String paramString)
        {
          // The number is read again from ettPhone at success time and passed with btnCode to the
          // SMS countdown.
          VerifyCodeTimer.startSmsCountdown(60, ActivityChangePhone.this.handler, ActivityChangePhone.this.btnCode, ActivityChangePhone.this.ettPhone.getText().toString(), false);
        }

        @Override
        public void onFailure(ApiResponse paramApiResponse)
        {
          super.onFailure(paramApiResponse);
          ActivityChangePhone.this.btnCode.setEnabled(true);
        }

        @Override
        public void onError(Throwable paramThrowable)
        {
          super.onError(paramThrowable);
          ActivityChangePhone.this.btnCode.setEnabled(true);
        }
      });
  }

  /**
   * Same shape as the SMS path, but for the voice link: the caller has already disabled
   * txtVoiceCode, and failure or error re-enables it.
   */
  private void sendVoiceCode(String paramString)
  {
    ApiFactory.ApiContainer.getInstance().voiceApi().sendVoiceCode(paramString, 4).execute(this, new RxCallback<String>()
    {
      @Override
      public void onSuccess(String paramString)
      {
        VerifyCodeTimer.startVoiceCountdown(60, ActivityChangePhone.this.handler, ActivityChangePhone.this.txtVoiceCode, ActivityChangePhone.this.ettPhone.getText().toString());
      }

      @Override
      public void onFailure(ApiResponse paramApiResponse)
      {
        super.onFailure(paramApiResponse);
        ActivityChangePhone.this.txtVoiceCode.setEnabled(true);
      }

      @Override
      public void onError(Throwable paramThrowable)
      {
        super.onError(paramThrowable);
        ActivityChangePhone.this.txtVoiceCode.setEnabled(true);
      }
    });
  }

  // Returns true when the phone number is rejected; the view is re-enabled in that case
  private boolean validatePhone(String paramString, View paramView)
  {
    // Checks run in order: empty, bad format, then equal to the logged-in user's current number.
    // Only a number that passes all three sets invalid to false, for example a well-formed number
    // that differs from the bound one.
    boolean invalid = true;
    if (TextUtils.isEmpty(paramString))
    {
      ToastUtils.showError("请输入电话号码!");
      ViewVisibilityUtils.setEnabled(paramView, true);
    }
    else if (!PhoneValidator.isValid(paramString))
    {
      ToastUtils.showError("电话号码格式不正确!");
      ViewVisibilityUtils.setEnabled(paramView, true);
    }
    else if ((Transporter.isLogin()) && (Transporter.get().getPhone().equals(paramString)))
    {
      ViewVisibilityUtils.setEnabled(paramView, true);
      ToastUtils.showError("您当前已经绑定该手机号");
    }
    else
    {
      invalid = false;
    }
    return invalid;
  }

  public void requestVoiceCode()
  {
    // Disabled before validation for the same double-tap reason as sendCode; validatePhone
    // re-enables it on rejection.
    ViewVisibilityUtils.setEnabled(this.txtVoiceCode, false);
    String str = this.ettPhone.getText().toString();
    if (!validatePhone(str, this.txtVoiceCode))
      sendVoiceCode(str);
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // stop receives the same handler the countdowns were started with, so they no longer update
    // this screen's views after it is destroyed.
    VerifyCodeTimer.stop(this.handler);
  }
}
