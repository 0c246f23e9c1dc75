/*
 * Background request that switches the current user's push dispatch on or off and then reloads the
 * transporter details. workInBackground sends the open or close call and, if it succeeded, fetches
 * fresh details. onOk stores the returned transporter, shows a toast for the new state and then
 * calls AlertUtil.toggleTaskAssignPull. isChecked picks the direction throughout.
 */
package com.velvafen.mobile.android.activity;

import android.app.Activity;

import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.utils.AlertUtil;
import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.HttpAsyTask;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.Toasts;

class ToggleWorkStatusTask extends HttpAsyTask<Void, Void> {

  /**
   * True opens push and false closes it; it also picks which toast is shown.
   */
  final boolean isChecked;
  final ActivityAssginStatus status;

  ToggleWorkStatusTask(ActivityAssginStatus status, Activity activity, boolean showLoading,
      boolean isChecked) {
    super(activity, showLoading);
    this.status = status;
    this.isChecked = isChecked;
    // Never runs; keeps a reference to AntilazyLoad for the hotpatch library.
    if (Boolean.FALSE) {
      System.out.println(AntilazyLoad.class);
    }
  }

  @Override public void onOk(ResponseBody responseBody) {
    Transporter.put(
        responseBody.getContentChildAs("transporter", Transporter.class));
    if (isChecked) {
      Toasts.shortToastNew(status.getActivity(), "已开启派单", 0);
    } else {
      Toasts.shortToastNew(status.getActivity(), "已停止派单", 0);
    }
    AlertUtil.toggleTaskAssignPull();
  }

  @Override protected ResponseBody workInBackground(Void... params) {
    ResponseBody responseBody = isChecked ? DadaApi.v1_0().openPush(User.get().getUserid())
        : DadaApi.v1_0().closePush(User.get().getUserid());
    // A failed open or close response is returned as is, which skips the details fetch.
    return responseBody.isOk() ? DadaApi.v1_0().dadaDetai(
        ChainMap.create("userid", User.get().getUserid()).map()) : responseBody;
  }
}
