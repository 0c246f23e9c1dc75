/*
 * Connects SubBankSearchActivity's views to its fields and handlers: list item clicks go to
 * onItemClick, and text changes in the search field go to onBankNameChanged, while the before and
 * after text callbacks do nothing. The views and the watcher are kept in fields so unbind can
 * detach exactly what was attached.
 */
package com.velvafen.mobile.android.home.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class SubBankSearchActivity_ViewBinding implements Unbinder {
  private SubBankSearchActivity target;

  /**
   * Kept apart from the target's fields because unbind nulls those first and still needs the views
   * to remove their listeners.
   */
  private View listView;
  private View bankNameView;
  private TextWatcher bankNameWatcher;

  @UiThread
  public SubBankSearchActivity_ViewBinding(final SubBankSearchActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lv_sub_bank_list, "field 'lvSubList' and method 'onItemClick'");
    // castView checks that the found view is a ListView, so a mismatched layout fails here with a
    // message naming the field.
    target.lvSubList = Utils.castView(view, R.id.lv_sub_bank_list, "field 'lvSubList'", ListView.class);
    listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_sub_bank, "field 'edtSubBank' and method 'onBankNameChanged'");
    target.edtSubBank = Utils.castView(view, R.id.edt_sub_bank, "field 'edtSubBank'", EditText.class);
    bankNameView = view;
    // The same watcher instance must be kept because removeTextChangedListener only removes the
    // exact object that was added.
    bankNameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onBankNameChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(bankNameWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubBankSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvSubList = null;
    target.edtSubBank = null;

    ((AdapterView<?>) listView).setOnItemClickListener(null);
    listView = null;
    ((TextView) bankNameView).removeTextChangedListener(bankNameWatcher);
    bankNameWatcher = null;
    bankNameView = null;
  }
}
