/*
 * Test screen for placing a voice call by hand. onCreate looks up the inputs and buttons, routes
 * their clicks to this activity's onClick, and prefills phone model and number from stored
 * settings, falling back to the logged-in user's phone. onClick reports each click to the click
 * monitor, then dispatches by view id: store run parameters, copy the user's phone, start a test
 * call, or disable the save button.
 */
package com.velvafen.mobile.android.voip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.utils.MakeCallUtil;
import com.velvafen.mobile.monitor.aspect.OnClickMonitor;
import com.pelbeza.commons.tools.Toasts;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ActivityTestCall extends BaseToolbarActivity implements View.OnClickListener {
  // join point reported to the click monitor
  private static JoinPoint.StaticPart clickPart = null;
  private EditText mPhoneModeEdit;
  private EditText mPhoneNoEdit;

  private EditText mTenandIDEdit;
  private EditText mAppIDEdit;
  private EditText mAppSecretEdit;
  private Button mSaveBtn;
  private Button mSetRunParamBtn;
  private InputMethodManager manager;
  private String mTenantId;
  private String mAppID;
  private String mAppSecret;
  @BindView(R.id.edt_test_call) EditText edtTestCall;

  static {
    initJoinPoints();
  }

  private static void initJoinPoints() {
    Factory factory = new Factory("ActivityTestCall.java", ActivityTestCall.class);
    // Built once when the class loads and reused for every click, this static part describes
    // onClick to the monitor.
    clickPart = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.voip.ActivityTestCall",
            "android.view.View", "v", "", "void"), 140);
  }

  @Override protected int contentView() {
    return R.layout.activity_more_layout;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("语音电话测试页");
    initTestCallView();
    initTestCallData();
  }

  private void initTestCallView() {
    manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    mTenandIDEdit = (EditText) findViewById(R.id.setting_tenantId_et);
    mAppIDEdit = (EditText) findViewById(R.id.setting_appId_et);
    mAppSecretEdit = (EditText) findViewById(R.id.setting_appSecret_dt);
    mSaveBtn = (Button) findViewById(R.id.setting_save_btn);
    mSaveBtn.setOnClickListener(this);
    mSaveBtn.setEnabled(true);
    mPhoneModeEdit = (EditText) findViewById(R.id.setting_phonemode_et);
    mPhoneNoEdit = (EditText) findViewById(R.id.setting_phoneno_et);
    mSetRunParamBtn = (Button) findViewById(R.id.set_run_param_btn);
    mSetRunParamBtn.setOnClickListener(this);
    // edtTestCall, which testCall reads, is filled by the @BindView binding rather than by these
    // lookups.
    findViewById(R.id.btn_call_test).setOnClickListener(this);
    findViewById(R.id.use_dada_number).setOnClickListener(this);
  }

  private void initTestCallData() {
    String phoneMode = OtherUtils.getPhoneMode();
    String phoneNo = OtherUtils.getMobileNo();
    if (!TextUtils.isEmpty(phoneMode)) {
      mPhoneModeEdit.setText(phoneMode);
    }
    if (!TextUtils.isEmpty(phoneNo)) {
      mPhoneNoEdit.setText(phoneNo);
    } else if (Transporter.isLogin()) {
      mPhoneNoEdit.setText(Transporter.get().getPhone());
    }
  }

  @Override public void onClick(View v) {
    try {
      // The monitor runs before the dispatch, so a click is reported even when its id matches no
      // case; any throwable is rethrown unchanged through sneakyThrow.
      JoinPoint point = Factory.makeJP(clickPart, this, this, v);
      OnClickMonitor.aspectOf().onClickMonitor(point);
      switch (v.getId()) {
        case R.id.setting_save_btn:
          mSaveBtn.setEnabled(false);
          hideSoftInput();
          break;
        case R.id.use_dada_number:
          if (Transporter.isLogin()) {
            mPhoneNoEdit.setText(Transporter.get().getPhone());
          } else {
            Toasts.shortToast("未登录");
          }
          break;
        case R.id.set_run_param_btn:
          hideSoftInput();
          setRunParam();
          break;
        case R.id.btn_call_test:
          hideSoftInput();
          testCall();
          break;
        default:
          break;
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void testCall() {
    // Both numbers are trimmed, so input of only spaces counts as empty and shows a toast instead
    // of starting a call.
    String phoneNo = mPhoneNoEdit.getText().toString().trim();
    String testCallNo = edtTestCall.getText().toString().trim();
    if (TextUtils.isEmpty(phoneNo) || TextUtils.isEmpty(testCallNo)) {
      Toasts.shortToast("自己号码和被呼号码不能为空~");
    } else {
      MakeCallUtil.startMakeCall(getActivity(), null, phoneNo, testCallNo, false);
    }
  }

  private void setRunParam() {
    // Unlike testCall, these values are not trimmed; only the phone model must be non-empty, and
    // an empty phone number is stored as given.
    String phoneModel = mPhoneModeEdit.getText().toString();
    String phoneNo = mPhoneNoEdit.getText().toString();

    if (TextUtils.isEmpty(phoneModel)) {
      Toasts.shortToast("phoneModel不能为空");
    } else {
      OtherUtils.setPhoneMode(phoneModel);
      OtherUtils.setMobileNo(phoneNo);
    }
  }

  private void hideSoftInput() {
    // Without a focused view there is no window token to pass, so nothing is hidden.
    if (getCurrentFocus() != null) {
      manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  // rethrows any throwable unchanged without declaring it
  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    throw (E) thrown;
  }
}
