/*
 * Screen that binds a new phone number after identity has been verified. The user types a number,
 * asks for an SMS or voice code, then submits the code and number together. On success the app
 * posts a login event, makes one more request and logs out whatever that request's outcome. The
 * text watchers keep isPhoneValid current, so the submit and code buttons are enabled only while
 * the number passes its format check. The countdowns run on the shared handler, which onDestroy
 * resets.
 */
package com.velvafen.mobile.delivery.user.phone;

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

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.event.GotoLoginEvent;
import com.velvafen.mobile.delivery.plugin.APKCareUtil;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.utils.config.KnightConfigUtil;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.view.DDToast;

import javax.inject.Inject;

import app.delivery.api.OrderActionApi;
import app.delivery.api.OrderDataSource;
import app.delivery.api.TaskOperationApi;
import app.common.permission.PhoneHelper;
import app.common.permission.SmsCodeCountdownUtil;
import app.net.api.ApiContainer;
import app.net.subscriber.DadaApiSubscriber;
import app.net.subscriber.LegacyProgressSubscriber;
import app.net.subscriber.RxHelper;
import app.plugin2.PluginStatus;
import app.util3.DistanceFormatter;
import app.util3.KeyboardUtil;
import app.util3.ViewUtils;

public class ActivityChangePhone extends ImdadaActivity {
  public static final String TAG = ActivityChangePhone.class.getSimpleName();

  @BindView(R.id.ettPhone)
  public EditText ettPhone;
  @BindView(R.id.ettCode)
  public EditText ettCode;
  @BindView(R.id.btnCode)
  public Button btnCode;
  @BindView(R.id.txtVoiceCode)
  public TextView txtVoiceCode;
  @BindView(R.id.btnChangePhone)
  public CommonButtonLinearLayout btnChangePhone;
  @Inject
  public TaskOperationApi userApi;
  @Inject
  public OrderDataSource dataRepo;
  @Inject
  public OrderActionApi sessionHelper;

  /**
   * Written only by onPhoneChange and read by onCodeChange, so the submit button depends on both
   * fields. It starts false, which keeps submit disabled until a valid number is typed.
   */
  public boolean isPhoneValid;
  /**
   * Shared by the SMS and voice countdowns and passed to the reset in onDestroy.
   */
  public Handler handler = new Handler();


  public static Intent getStartIntent(Context context) {
    return new Intent(context, ActivityChangePhone.class);
  }

  /**
   * Called from every outcome of the follow-up request after a successful change, so the user is
   * signed out whether or not that request works.
   */
  public final void logout() {
    Transporter.logout(getActivity3());
    KnightConfigUtil.refreshConfig();
    if (PluginStatus.isEnabled()) {
      APKCareUtil.scheduleInitTask();
    }
    finish();
  }

  public void sendSmsCode() {
    // The button is disabled before validating so repeated taps cannot send twice. validatePhone
    // re-enables it on each rejection path, and the error and failure callbacks below re-enable it
    // if the request does not succeed.
    btnCode.setEnabled(false);
    final String phone = ettPhone.getText().toString();
    // validatePhone returns true when the number must be rejected, so true means stop here.
    if (validatePhone(phone, btnCode)) {
      return;
    }

    ApiContainer.getServiceManager().getSmsApi()
        .sendSmsCode(phone, 4, 0)
        .subscribe(this, new DadaApiSubscriber<String>() {
          @Override
          public void onDadaSuccess(String s) {
            // On success the countdown takes over the still-disabled button. The number is read
            // again from the field rather than taken from phone.
            SmsCodeCountdownUtil.requestSmsCode(60, handler, btnCode, ettPhone.getText().toString(), false);
          }

          @Override
          public void onDadaError(Throwable error) {
            super.onDadaError(error);
            btnCode.setEnabled(true);
          }

          @Override
          public void onDadaFailure(ApiResponse apiResponse) {
            super.onDadaFailure(apiResponse);
            btnCode.setEnabled(true);
          }
        });
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_change_phone;
  }

  public void sendVoiceCode() {
    // Follows the same pattern as sendSmsCode: disable first, let validatePhone re-enable on
    // rejection, and re-enable in requestVoiceCode's error callbacks.
    ViewUtils.setViewEnabled(txtVoiceCode, false);
    final String phone = ettPhone.getText().toString();
    if (validatePhone(phone, txtVoiceCode)) {
      return;
    }
    requestVoiceCode(phone);
  }

  public final void requestVoiceCode(String phone) {
    ApiContainer.getServiceManager().getVoiceCodeApi()
        .sendVoiceSmsCode(phone, 4)
        .subscribe(this, new DadaApiSubscriber<String>() {
          @Override
          public void onDadaSuccess(String bean) {
            SmsCodeCountdownUtil.requestVoiceCode(60, handler, txtVoiceCode, ettPhone.getText().toString());
          }

          @Override
          public void onDadaError(Throwable error) {
            super.onDadaError(error);
            txtVoiceCode.setEnabled(true);
          }

          @Override
          public void onDadaFailure(ApiResponse apiResponse) {
            super.onDadaFailure(apiResponse);
            txtVoiceCode.setEnabled(true);
          }
        });
  }

  /**
   * Returns true when sending must be refused, after showing a toast and re-enabling sender. That
   * happens when the number is empty, fails the loose format check, or equals the logged-in user's
   * current number. Example: a logged-in user who types their own number gets the already-bound
   * toast and the button back. It returns false only when all checks pass. The loose check here
   * differs from DistanceFormatter.isPhoneValid, which drives button state.
   */
  public final boolean validatePhone(String phone, View sender) {
    if (TextUtils.isEmpty(phone)) {
      DDToast.p("请输入电话号码!");
      ViewUtils.setViewEnabled(sender, true);
      return true;
    }

    if (!PhoneHelper.isPhoneNumberLoose(phone)) {
      DDToast.p("电话号码格式不正确!");
      ViewUtils.setViewEnabled(sender, true);
      return true;
    }

    // With nobody logged in, the same-number check is skipped entirely.
    if (Transporter.isLogin()) {
      String oldPhone = Transporter.get().getPhone();
      if (oldPhone.equals(phone)) {
        ViewUtils.setViewEnabled(sender, true);
        DDToast.p("您当前已经绑定该手机号");
        return true;
      }
    }
    return false;
  }

  /**
   * One handler serves three clickable views, which it tells apart by id.
   */
  @OnClick
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.btnCode) {
      sendSmsCode();
    } else if (id == R.id.txtVoiceCode) {
      sendVoiceCode();
    } else if (id == R.id.btnChangePhone) {
      // The code is checked before the number, so when both are empty only the code toast is
      // shown.
      if (TextUtils.isEmpty(ettCode.getText())) {
        DDToast.s("请输入验证码");
        return;
      }

      if (TextUtils.isEmpty(ettPhone.getText())) {
        DDToast.s("请输入新手机号");
        return;
      }
      userApi.fetchNoticeByCode(ettCode.getText().toString(), ettPhone.getText().toString())
          .compose(RxHelper.<ResponseBody>retryAndShowDialog(this, true))
          .as(this.<ResponseBody>bindAutoDisposable())
          .subscribe(new LegacyProgressSubscriber<ResponseBody>(this) {
            @Override
            public void onSuccess(ResponseBody object) {
              if (PluginStatus.isEnabled()) {
                DDToast.v("更换手机号成功，请重新打开星河快递");
              } else {
                DDToast.v("更换手机号成功");
              }
              // The login event is posted before the follow-up request starts, so it does not wait
              // for that request to finish.
              eventBus.post(new GotoLoginEvent());

              // log out once the follow-up request has finished, whatever its result
              userApi
                  .fetchHomeInfo()
                  .compose(RxHelper.<ResponseBody>retryAndShowDialog(ActivityChangePhone.this, true))
                  .as(ActivityChangePhone.this.<ResponseBody>bindAutoDisposable())
                  .subscribe(new LegacyProgressSubscriber<ResponseBody>(ActivityChangePhone.this) {
                    // The error toast path also calls logout, in addition to onError, so a failure
                    // reported either way ends the session.
                    @Override
                    public void showErrorToast(BaseException error) {
                      super.showErrorToast(error);
                      logout();
                    }

                    @Override
                    public void onSuccess(ResponseBody bean) {
                      logout();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                      super.onError(throwable);
                      logout();
                    }
                  });
            }
          });
    }
  }

  @OnTextChanged(R.id.ettCode)
  public void onCodeChange(Editable editable) {
    // Example: with isPhoneValid true, typing "1" enables submit and clearing the code disables it
    // again. With an invalid number, any code leaves it disabled.
    btnChangePhone.setEnabled(isPhoneValid == true && !TextUtils.isEmpty(editable));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injected fields such as userApi stay null until this call.
    getActivityComponent().openChangePhone(this);
    KeyboardUtil.showKeyboard(ettPhone);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Resets the countdown state against this screen's handler once the screen is destroyed.
    SmsCodeCountdownUtil.reset(handler);
  }

  @OnTextChanged(R.id.ettPhone)
  public void onPhoneChange() {
    String phone = ettPhone.getText().toString();
    // Re-evaluated on every edit. A valid number also moves focus to the code field.
    isPhoneValid = DistanceFormatter.isPhoneValid(phone);
    btnChangePhone.setEnabled(isPhoneValid == true
        && !TextUtils.isEmpty(ettCode.getText()));
    if (isPhoneValid) {
      ettCode.requestFocus();
    }
    // The code buttons follow validity only when no countdown is running, so editing the number
    // mid-countdown does not re-enable a counting button.
    if (!SmsCodeCountdownUtil.isSmsCounting()) {
      btnCode.setEnabled(isPhoneValid);
    }

    if (!SmsCodeCountdownUtil.isVoiceCounting()) {
      txtVoiceCode.setEnabled(isPhoneValid);
    }
  }
}
