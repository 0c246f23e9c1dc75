/*
 * Binds the register-success screen: inject only attaches the upload-certificate click listener,
 * and its description string names the method in the error raised when the view is absent.
 */
package com.velvafen.mobile.android.activity;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.hotpatch.AntilazyLoad;

public class ActivityRegisterSuccess$$ViewInjector {
  public ActivityRegisterSuccess$$ViewInjector() {
    // Never runs; keeps a reference to AntilazyLoad for the hotpatch library.
    if (Boolean.FALSE) {
      System.out.println(AntilazyLoad.class);
    }
  }

  public static void inject(ButterKnife.Finder finder, final ActivityRegisterSuccess target, Object source) {
    finder.findRequiredView(source, R.id.upload_cert_tv, "method 'uploadCert'")
        .setOnClickListener(new UploadCertClickListener(target));
  }
  
  /**
   * No fields are injected, so there is nothing to clear.
   */
  public static void reset(ActivityRegisterSuccess target) {
  }
}
