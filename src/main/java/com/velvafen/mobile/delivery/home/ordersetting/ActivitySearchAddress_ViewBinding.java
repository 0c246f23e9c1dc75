/*
 * Connects ActivitySearchAddress to its layout. It fills the activity's three view fields and
 * forwards each afterTextChanged of the search box to afterSearchTextChanged. Clicks on the clear
 * icon go to onEditClearClick and clicks on the cancel view go to onCanceledClicked. The wrapped
 * views and the watcher are kept in fields only so that unbind can detach them again, and unbind
 * works once, throwing IllegalStateException on a second call.
 */
package com.velvafen.mobile.delivery.home.ordersetting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class ActivitySearchAddress_ViewBinding implements Unbinder {
  private ActivitySearchAddress target;

  /**
   * Kept so that unbind can remove the watcher from the same view it was added to.
   */
  private View viewSearchAddress;

  private TextWatcher searchTextWatcher;

  private View viewAddressClear;

  private View viewCancel;

  public ActivitySearchAddress_ViewBinding(final ActivitySearchAddress target, View source) {
    this.target = target;

    View view;
    target.rvAddress = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'rvAddress'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.et_search_address, "field 'etSearchAddress' and method 'afterSearchTextChanged'");
    target.etSearchAddress = Utils.castView(view, R.id.et_search_address, "field 'etSearchAddress'", EditText.class);
    viewSearchAddress = view;
    // Only afterTextChanged is forwarded, so the activity sees the final text of every edit,
    // including the setText("") made by onEditClearClick.
    this.searchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterSearchTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(this.searchTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_address_list_clear, "field 'vAddressClear' and method 'onEditClearClick'");
    target.vAddressClear = view;
    viewAddressClear = view;
    // Butter Knife's debouncing listener ignores rapid repeat clicks, so a double tap clears the
    // box only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onEditClearClick();
      }
    });
    // The cancel view has no field in the activity; it is looked up only to attach its click
    // handler.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCanceledClicked'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCanceledClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ActivitySearchAddress target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so a second unbind throws instead of
    // repeating the cleanup.
    this.target = null;

    target.rvAddress = null;
    target.etSearchAddress = null;
    target.vAddressClear = null;

    ((TextView) viewSearchAddress).removeTextChangedListener(this.searchTextWatcher);
    this.searchTextWatcher = null;
    viewSearchAddress = null;
    viewAddressClear.setOnClickListener(null);
    viewAddressClear = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
