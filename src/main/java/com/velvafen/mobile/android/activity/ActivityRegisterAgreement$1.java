/*
 * Once-a-second countdown for the register agreement screen: each run lowers remainTime and shows
 * it on the agree button, re-posting itself until zero enables the button.
 */
package com.velvafen.mobile.android.activity;

class ActivityRegisterAgreement$1 implements Runnable {
  final ActivityRegisterAgreement activity;

  ActivityRegisterAgreement$1(ActivityRegisterAgreement activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.remainTime--;
    if (activity.remainTime > 0) {
      // Starting from 11, the first run shows 10 and the button reads 9, 8, and so on at
      // one-second steps.
      activity.agreeBtn.setText(String.format("同意(%d)", new Object[]{Integer.valueOf(activity.remainTime)}));
      activity.handler.postDelayed(this.activity.remainRunnable, 1000L);
    } else {
      this.activity.agreeBtn.setText("同意");
      this.activity.agreeBtn.setEnabled(true);
    }
  }
}
