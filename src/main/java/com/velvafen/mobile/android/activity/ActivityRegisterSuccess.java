/*
 * Screen shown after registration, titled with the register-success text. Its upload link opens
 * the ID card upload screen, and pressing back opens the main screen instead.
 */
package com.velvafen.mobile.android.activity;

import android.os.Bundle;

import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.hotpatch.AntilazyLoad;

public class ActivityRegisterSuccess extends BaseToolbarActivity {

  public ActivityRegisterSuccess() {
    // Never runs; keeps a reference to AntilazyLoad for the hotpatch library.
    if (Boolean.FALSE) {
      System.out.println(AntilazyLoad.class);
    }
  }

  @Override protected int contentView() {
    return R.layout.activity_register_success;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("注册成功");
  }

  @OnClick(R.id.upload_cert_tv)
  void uploadCert() {
    startActivity(createIntent(ActivityUploadIdCard.class));
    // Closing here keeps this screen off the back stack.
    finish();
  }

  /**
   * Opens the main screen with the "from_register" tag and returns true for the back press.
   */
  @Override protected boolean onInterceptBack() {
    ActivityMain.startToMain(getActivity(), "from_register");
    return true;
  }
}
