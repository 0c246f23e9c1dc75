/*
 * Screen that verifies the logged-in user with a code sent to their current phone before a number
 * change is allowed. It sends an SMS code as soon as it is created and offers resend and
 * voice-code buttons, whose countdowns run on the shared handler. The next button submits the code
 * through one of two requests chosen by a remote switch. Either success posts
 * ValidateTransportSuccessEvent, which this same screen receives through the event bus and answers
 * by opening ActivityChangePhone. A CloseSecureVerifyPageEvent finishes the screen.
 */
package com.velvafen.mobile.delivery.user.phone;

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

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.event.CloseSecureVerifyPageEvent;
import com.velvafen.mobile.delivery.event.ValidateTransportSuccessEvent;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.user.security.SourceType;
import com.weltetia.sdk.baseinfo.BaseInfo;
import com.pelbeza.commons.view.DDToast;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import app.delivery.api.OrderActionApi;
import app.delivery.api.OrderDataSource;
import app.delivery.api.TaskOperationApi;
import app.common.permission.SmsCodeCountdown;
import app.order.barcode.OrderErrorHandler;
import app.net.api.ApiContainer;
import app.net.subscriber.DadaApiSubscriber;
import app.net.subscriber.DadaProgressSubscriber;
import app.net.subscriber.LegacyProgressSubscriber;
import app.net.subscriber.RxHelper;
import app.util3.KeyboardUtil;
import app.util3.DistanceFormatter;
import app.util3.RemoteConfig;
import app.util3.ViewUtils;
import org.greenrobot.eventbus.Subscribe;

public class ActivityIdentityVerify extends ImdadaActivity {

  public static final String TAG = ActivityIdentityVerify.class.getSimpleName();

  @BindView(R.id.ettCode)
  public EditText ettCode;
  @BindView(R.id.btnCode)
  public Button btnCode;
  @BindView(R.id.txtCurPhone)
  public TextView txtCurPhone;
  @BindView(R.id.txtVoiceCode)
  public TextView txtVoiceCode;
  @Inject
  public TaskOperationApi userApi;
  @Inject
  public OrderDataSource dataRepo;
  @Inject
  public OrderActionApi sessionHelper;

  public Handler handler = new Handler();
  /**
   * A per-screen countdown instance, unlike the static helper used by ActivityChangePhone. It is
   * reset against handler in onDestroy.
   */
  public SmsCodeCountdown countdownHelper = new SmsCodeCountdown();

  public static Intent getStartIntent(Context context) {
    return new Intent(context, ActivityIdentityVerify.class);
  }

  public void sendSmsCode() {
    // Without a logged-in user there is no number to send to, so only a re-login toast appears and
    // the button is left as it was.
    if (Transporter.isLogin()) {
      String phone = Transporter.get().getPhone();
      // Disabled only once a send is under way. The error and failure callbacks re-enable it, and
      // on success the countdown takes it over.
      btnCode.setEnabled(false);
      ApiContainer.getServiceManager().getSmsApi()
          .sendSmsCode(phone, 3, 0)
          .subscribe(this, new DadaApiSubscriber<String>() {
            @Override
            public void onDadaSuccess(String s) {
              countdownHelper.requestSmsCode(60, handler, btnCode, Transporter.getUserPhone(), false);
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
    } else {
      DDToast.s("请重新登录");
    }
  }

  public void sendVoiceCode() {
    // Disabled first. requestVoiceCode re-enables it if the request errors or is refused.
    ViewUtils.setViewEnabled(txtVoiceCode, false);
    requestVoiceCode(Transporter.getUserPhone());
  }

  /**
   * Restores the resend and voice-code labels and enables both views. onDestroy calls it before
   * resetting the countdown.
   */
  public final void resetCodeButton() {
    btnCode.setText("重新发送");
    btnCode.setEnabled(true);
    txtVoiceCode.setText("点击收听语音验证码");
    ViewUtils.setViewEnabled(txtVoiceCode, true);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_identity_verify;
  }

  public final void requestVoiceCode(String phone) {
    ApiContainer.getServiceManager().getVoiceCodeApi()
        .sendVoiceSmsCode(phone, 3)
        .subscribe(this, new DadaApiSubscriber<String>() {
          @Override
          public void onDadaSuccess(String s) {
            countdownHelper.requestVoiceCode(60, handler, txtVoiceCode, Transporter.getUserPhone());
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

  public final void initView() {
    if (Transporter.isLogin()) {
      txtCurPhone.setText("更换手机号需要先验证您的手机号:\u3000" + DistanceFormatter.maskPhone(Transporter.get().getPhone()));
    }
    KeyboardUtil.showKeyboard(ettCode);
  }

  @OnClick
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.btnCode) {
      sendSmsCode();
    } else if (id == R.id.txtVoiceCode) {
      sendVoiceCode();
    } else if (id == R.id.btnNext) {
      // An empty code stops here with a toast, and no request is sent.
      if (TextUtils.isEmpty(ettCode.getText())) {
        DDToast.s("请输入验证码");
      } else {
        // A missing switch defaults to 1, so this map-based request is used unless the remote
        // value is set to something else.
        if (RemoteConfig.get("a_account_security_switch", 1) == 1) {
          Map<String, Object> map = new HashMap<>();
          map.put("code", ettCode.getText().toString());
          map.put("transporter_id", Transporter.getUserId());
          map.put("deviceName", BaseInfo.getDeviceModel());
          ApiContainer.getServiceManager().transporterApi()
              .validatePhone(map)
              .subscribeWithProgress(this, new DadaProgressSubscriber<String>(this) {
                @Override
                public void onDadaSuccess(String bean) {
                  eventBus.post(new ValidateTransportSuccessEvent());
                }

                @Override
                public void onDadaFailure(ApiResponse apiResponse) {
                  // Only this error code is offered to the security-verify handler, with
                  // CHANGE_PHONE as the source. If the handler returns false, or for any other
                  // code, the default failure handling runs.
                  if ("11103501".equals(apiResponse.getErrorCode())) {
                    if (!OrderErrorHandler.get().handleSecurityVerify(SourceType.CHANGE_PHONE,
                        apiResponse)) {
                      super.onDadaFailure(apiResponse);
                    }
                  } else {
                    super.onDadaFailure(apiResponse);
                  }
                }
              });
        } else {
          // Path taken when the switch is not 1. It sends only the code, with a retry dialog and
          // lifecycle binding.
          userApi
              .fetchOrderByCode(ettCode.getText().toString())
              .compose(RxHelper.<ResponseBody>retryAndShowDialog(this, true))
              .as(this.<ResponseBody>bindAutoDisposable())
              .subscribe(new LegacyProgressSubscriber<ResponseBody>(this) {
                @Override
                public void onSuccess(ResponseBody object) {
                  eventBus.post(new ValidateTransportSuccessEvent());
                }
              });
        }
      }
    }
  }

  @Subscribe
  public void onCloseSecureVerifyPageEvent(CloseSecureVerifyPageEvent event) {
    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getActivityComponent().openIdentityVerify(this);
    // Registration comes before sendSmsCode and any click, so a success event posted from this
    // screen reaches onValidateTransportSuccessEvent.
    eventBus.register(this);
    initView();
    // send sms request after start activity
    sendSmsCode();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    resetCodeButton();
    countdownHelper.reset(handler);
  }

  @Subscribe
  public void onValidateTransportSuccessEvent(ValidateTransportSuccessEvent event) {
    // Opens the new-number screen without finishing this one. This screen closes on a
    // CloseSecureVerifyPageEvent.
    startActivity(ActivityChangePhone.getStartIntent(this));
  }
}
