/*
 * Sets the web view's bottom margin to the footer's measured height, so the fixed footer does not
 * cover the end of the agreement page.
 */
package com.velvafen.mobile.android.activity;

import android.widget.FrameLayout;

class ActivityRegisterAgreement$2 implements Runnable {
  final ActivityRegisterAgreement activity;

  ActivityRegisterAgreement$2(ActivityRegisterAgreement activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams) activity.webView.getLayoutParams();
    // Reads the height after layout has run, which is why ActivityRegisterAgreement posts this
    // with a delay instead of running it in onCreate.
    localLayoutParams.bottomMargin = activity.footerView.getHeight();
    activity.webView.setLayoutParams(localLayoutParams);
  }
}
