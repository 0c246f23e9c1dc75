/*
 * Binds the bank list view into ActivityBankList and routes its item clicks to clickItem through
 * BankItemClickListener; unbind undoes both. The one-argument constructor looks views up under the
 * window's decor view, so the content view must already be set.
 */
package com.velvafen.mobile.android.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hb.views.PinnedSectionListView;

public class ActivityBankList_ViewBinding implements Unbinder {
  private ActivityBankList target;

  private View view16908298;

  @UiThread
  public ActivityBankList_ViewBinding(ActivityBankList target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityBankList_ViewBinding(final ActivityBankList target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, and the view is kept so unbind can
    // detach the listener.
    view = Utils.findRequiredView(source, android.R.id.list, "field 'cityListView' and method 'clickItem'");
    target.cityListView = Utils.castView(view, android.R.id.list, "field 'cityListView'", PinnedSectionListView.class);
    view16908298 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new BankItemClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityBankList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cityListView = null;

    ((AdapterView<?>) view16908298).setOnItemClickListener(null);
    view16908298 = null;
  }
}
