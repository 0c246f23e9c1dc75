/*
 * Background task that ActivityWelcome starts for logged-in users. After a short pause it fetches
 * the user's detail, caches the returned transporter and toggles task assignment pulling. Success,
 * failure and exception all end in the same startToMain call, so the outcome does not change where
 * the user goes next.
 */
package com.velvafen.mobile.android.activity;

import android.app.Activity;
import android.util.Log;

import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.HttpAsyTask;

class ActivityWelcome$2 extends HttpAsyTask<Void, Void> {
  final ActivityWelcome welcome;

  ActivityWelcome$2(ActivityWelcome welcome, Activity activity) {
    super(activity);
    this.welcome = welcome;
  }

  @Override
  public void onOk(ResponseBody responseBody) {
    ActivityWelcome.startToMain(welcome, "from_welcome");
  }

  @Override
  public void onFailed(ResponseBody responseBody) {
    ActivityWelcome.startToMain(welcome, "from_welcome");
  }

  @Override
  protected void onPostException(Exception e) {
    ActivityWelcome.startToMain(welcome, "from_welcome");
  }

  @Override
  protected ResponseBody workInBackground(Void... params) {
    try {
      // The 300 ms pause is the same length as ActivityWelcome.DELAY_TIME. An interrupt only
      // prints a trace, and the request still runs.
      Thread.sleep(300);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    // Runs off the main thread, so this blocking API call is allowed here. onCreate starts the
    // task only when User.isLogin() is true.
    ResponseBody response = welcome.dadaApiV1.dadaDetail(User.get().getUserid());
    Transporter transporter = response.getContentChildAs("transporter", Transporter.class);

    // A missing transporter child leaves the cached value untouched and is only logged.
    if (transporter == null) {
      Log.e("xxxxx", "fail load detail in 2");
    } else {
      Transporter.put(transporter);
    }
    // Runs whether or not a transporter was found.
    welcome.assignUtils.toggleTaskAssignPull();
    return response;
  }
}
