/*
 * Connects FilterPackageListActivity's views to its handlers: a click on the clear icon calls
 * onEditClearClick, and the search field sends clicks to expendAppBarLayout and finished text
 * edits to afterLoginCodeTextChanged. unbind detaches the same listeners, then lets the base
 * binding release its own views.
 */
package com.velvafen.mobile.android.samecity.filter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.land.order.operation.base.BasePackageListActivity_ViewBinding;

public class FilterPackageListActivity_ViewBinding extends BasePackageListActivity_ViewBinding {
  private FilterPackageListActivity target;

  private View clearView;

  private View editView;

  private TextWatcher editViewTextWatcher;

  @UiThread
  public FilterPackageListActivity_ViewBinding(FilterPackageListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the string only names the bound
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_package_list_clear, "method 'onEditClearClick'");
    clearView = view;
    // The debouncing listener drops rapid repeat clicks until the main thread has handled the
    // first one, so a double tap runs the handler once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditClearClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_package_list, "method 'expendAppBarLayout' and method 'afterLoginCodeTextChanged'");
    editView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expendAppBarLayout();
      }
    });
    // Only the after-change callback is forwarded; the other two TextWatcher hooks are empty.
    editViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterLoginCodeTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(editViewTextWatcher);
  }

  @Override
  public void unbind() {
    FilterPackageListActivity target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    clearView.setOnClickListener(null);
    clearView = null;
    // The watcher is held in a field so the same instance added in the constructor can be removed
    // here.
    editView.setOnClickListener(null);
    ((TextView) editView).removeTextChangedListener(editViewTextWatcher);
    editViewTextWatcher = null;
    editView = null;

    super.unbind();
  }
}
