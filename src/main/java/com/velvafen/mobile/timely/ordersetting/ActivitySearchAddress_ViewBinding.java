/*
 * Connects ActivitySearchAddress to its layout. The constructor looks up the views by id, stores
 * them in the activity's fields, and wires the search box's afterTextChanged and the two click
 * handlers to the activity's methods. It keeps its own references to the views that carry
 * listeners, so that unbind can detach them and null every field. Only the first unbind call does
 * this; a second call throws IllegalStateException.
 */
package com.velvafen.mobile.timely.ordersetting;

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
  public ActivitySearchAddress target;

  public View searchAddressView;

  public TextWatcher searchAddressTextWatcher;

  public View addressClearView;

  public View cancelView;

  public ActivitySearchAddress_ViewBinding(final ActivitySearchAddress target, View source) {
    this.target = target;

    View view;
    target.rvAddress = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'rvAddress'", RecyclerView.class);
    // The description string names the field and method, for the error raised if this id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.et_search_address, "field 'etSearchAddress' and method 'afterSearchTextChanged'");
    target.etSearchAddress = Utils.castView(view, R.id.et_search_address, "field 'etSearchAddress'", EditText.class);
    searchAddressView = view;
    // Only afterTextChanged is forwarded; the other two callbacks do nothing.
    searchAddressTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p1) {
        target.afterSearchTextChanged(p1);
      }
    };
    ((TextView) view).addTextChangedListener(searchAddressTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_address_list_clear, "field 'vAddressClear' and method 'onEditClearClick'");
    target.vAddressClear = view;
    addressClearView = view;
    // A DebouncingOnClickListener ignores rapid repeat taps before calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditClearClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCanceledClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCanceledClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local and then cleared, so a repeated call reaches the null check
    // and throws.
    ActivitySearchAddress target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAddress = null;
    target.etSearchAddress = null;
    target.vAddressClear = null;

    ((TextView) searchAddressView).removeTextChangedListener(searchAddressTextWatcher);
    searchAddressTextWatcher = null;
    searchAddressView = null;

    addressClearView.setOnClickListener(null);
    addressClearView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
