/*
 * Looks up the list and the two header text views of ActivityStatementDetail by id under the given
 * root and assigns them to its fields, failing if any is missing or of the wrong type. Unbind
 * nulls all three and may run only once.
 */
package com.velvafen.mobile.android.home.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityStatementDetail_ViewBinding implements Unbinder {
  private ActivityStatementDetail target;

  @UiThread
  public ActivityStatementDetail_ViewBinding(ActivityStatementDetail target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ExpandableListView.class);
    target.tvStatementValue = Utils.findRequiredViewAsType(source, R.id.tv_statement_value, "field 'tvStatementValue'", TextView.class);
    target.tvStatementDate = Utils.findRequiredViewAsType(source, R.id.tv_statement_date, "field 'tvStatementDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityStatementDetail target = this.target;
    // Clearing target first makes any second unbind throw here rather than nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.tvStatementValue = null;
    target.tvStatementDate = null;
  }
}
