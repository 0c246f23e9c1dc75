/*
 * Binds the sub-branch search layout to the activity by finding the list and the text field in the
 * source view and storing them in the activity's fields. It routes list item clicks to onItemClick
 * and text changes to onBankNameChanged. unbind reverses all of this, and calling it a second time
 * throws.
 */
package com.velvafen.mobile.android.user.wallet;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class SubBankSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, and null is how unbind detects that bindings were
   * already cleared.
   */
  private SubBankSearchActivity target;

  /**
   * Kept apart from the activity's fields because unbind nulls those fields before it detaches the
   * listeners.
   */
  private View lvSubListView;

  private View edtSubBankView;

  /**
   * Held so unbind can remove this same instance, since removeTextChangedListener only drops the
   * watcher object that was added.
   */
  private TextWatcher bankNameWatcher;

  @UiThread
  public SubBankSearchActivity_ViewBinding(SubBankSearchActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the given description if the id is absent from the layout or the view has another
    // type.
    target.lvSubList = Utils.castView(view = Utils.findRequiredView(source, R.id.lv_sub_bank_list, "field 'lvSubList' and method 'onItemClick'"), R.id.lv_sub_bank_list, "field 'lvSubList'", ListView.class);
    lvSubListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.edtSubBank = Utils.castView(view = Utils.findRequiredView(source, R.id.edt_sub_bank, "field 'edtSubBank' and method 'onBankNameChanged'"), R.id.edt_sub_bank, "field 'edtSubBank'", EditText.class);
    edtSubBankView = view;
    // Only onTextChanged forwards. The activity ignores the passed text and reads the field again.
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

    // After this, any handler that reads lvSubList or edtSubBank sees null.
    target.lvSubList = null;
    target.edtSubBank = null;

    ((AdapterView<?>) lvSubListView).setOnItemClickListener(null);
    lvSubListView = null;
    ((TextView) edtSubBankView).removeTextChangedListener(bankNameWatcher);
    bankNameWatcher = null;
    edtSubBankView = null;
  }
}
