/*
 * Callback for the config request made when the welcome screen starts. If the response carries an
 * indexTab integer, it is saved in shared preferences under index_tab_key. Failures and transport
 * errors are ignored.
 */
package com.velvafen.mobile.android.activity;

import com.velvafen.mobile.library.http.RestOkCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.tools.Container;

import retrofit.RetrofitError;

class ActivityWelcome$3 extends RestOkCallback {
  final ActivityWelcome welcome;

  ActivityWelcome$3(ActivityWelcome welcome) {
    super();
    this.welcome = welcome;
  }

  @Override
  public void onOk(ResponseBody r) {
    // indexTab may be missing from the response; nothing is stored then.
    Integer index = r.getContentChildAs("indexTab", Integer.class);
    if (index == null) {
      return;
    }
    // commit writes synchronously on the calling thread, while the welcome screen's other
    // preference writes use apply.
    Container.getPreference().edit().putInt("index_tab_key", index).commit();
  }

  /**
   * Failures and errors are swallowed, so any tab index stored earlier stays in effect.
   */
  @Override
  public void onFailed(ResponseBody r) {
  }

  @Override
  protected void onError(RetrofitError error) {
  }
}
