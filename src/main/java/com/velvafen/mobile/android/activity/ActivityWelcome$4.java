/*
 * Callback for reporting a notification click. On success it loads the stored push message with
 * the given id, marks its feedback as a click, and saves it back to the database.
 */
package com.velvafen.mobile.android.activity;

import com.velvafen.mobile.android.db.DBInstance;
import com.velvafen.mobile.library.http.RestOkCallback;
import com.pelbeza.commons.pojo.PushMessage;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Toasts;

class ActivityWelcome$4 extends RestOkCallback {
  final ActivityWelcome welcome;

  final String pushId;

  ActivityWelcome$4(ActivityWelcome welcome, String pushId) {
    super();
    this.welcome = welcome;
    this.pushId = pushId;
  }

  @Override
  public void onOk(ResponseBody r) {
    // The toast shows only when DevUtil reports debug mode.
    if (DevUtil.isDebug()) Toasts.shortToast("回调成功了");
    // Any error while loading or saving is caught and printed, including the NullPointerException
    // thrown if getMessage returns null.
    try {
      PushMessage ms = DBInstance.getMessage(pushId);
      ms.setFeedback(PushMessage.FeedbackType.ClickFeedback);
      DBInstance.saveMessage(ms);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }
}
