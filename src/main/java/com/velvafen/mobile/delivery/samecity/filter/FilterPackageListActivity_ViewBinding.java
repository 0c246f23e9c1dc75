/*
 * Connects FilterPackageListActivity's handlers to its views. The clear icon's click calls
 * onEditClearClick, and the search box's click calls expendAppBarLayout. A TextWatcher on the same
 * box forwards afterTextChanged to afterLoginCodeTextChanged. The constructor binds the base class
 * first and keeps each view and the watcher so unbind can detach them. unbind then clears this
 * class's listeners before the base bindings.
 */
package com.velvafen.mobile.delivery.samecity.filter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.samecity.base.BasePackageListActivity_ViewBinding;

public class FilterPackageListActivity_ViewBinding extends BasePackageListActivity_ViewBinding {
  /**
   * target2 doubles as the bound flag: unbind reads it, throws if it is already null, and nulls it
   * before detaching anything.
   */
  private FilterPackageListActivity target2;

  private View clearView;
  private View editView;
  private TextWatcher textWatcher;

  public FilterPackageListActivity_ViewBinding(final FilterPackageListActivity target, View source) {
    super(target, source);
    this.target2 = target;
    View view;
    view = Utils.findRequiredView(source, R.id.iv_package_list_clear, "method 'onEditClearClick'");
    this.clearView = view;
    // Butterknife's DebouncingOnClickListener drops a click that comes right after another, so a
    // quick double tap does not clear twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEditClearClick();
      }
    });
    // The same view gets both a click handler and a text watcher, so it is kept in editView for
    // unbind.
    view = Utils.findRequiredView(source, R.id.et_package_list, "method 'expendAppBarLayout' and method 'afterLoginCodeTextChanged'");
    this.editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.expendAppBarLayout();
      }
    });
    // Only afterTextChanged is forwarded; the other two callbacks are intentionally empty.
    this.textWatcher = new TextWatcher() {
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void afterTextChanged(Editable s) {
        target.afterLoginCodeTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
  }

  @Override
  public void unbind() {
    FilterPackageListActivity target = this.target2;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target2 = null;

    clearView.setOnClickListener(null);
    clearView = null;
    editView.setOnClickListener(null);
    ((TextView) editView).removeTextChangedListener(textWatcher);
    // textWatcher is nulled only after removeTextChangedListener, which needs the same instance
    // that was added.
    textWatcher = null;
    editView = null;

    // The base bindings are released last, after this class's listeners are gone.
    super.unbind();
  }
}
