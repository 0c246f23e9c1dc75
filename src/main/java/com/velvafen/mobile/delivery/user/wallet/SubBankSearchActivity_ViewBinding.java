/*
 * Butter Knife binding for SubBankSearchActivity. The constructor finds the suggestion list and
 * the edit field. It forwards list item clicks to onItemClick and each text change to
 * onBankNameChanged through a TextWatcher whose before and after callbacks do nothing. The list
 * view, edit view and watcher are kept in fields so unbind can detach exactly what was attached
 * after clearing the activity's fields.
 */
package com.velvafen.mobile.delivery.user.wallet;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class SubBankSearchActivity_ViewBinding implements Unbinder {
  private SubBankSearchActivity target;

  private View lvSubListView;

  private View edtSubBankView;
  /**
   * Kept because removeTextChangedListener needs the same instance that was added.
   */
  private TextWatcher edtSubBankTextWatcher;

  public SubBankSearchActivity_ViewBinding(final SubBankSearchActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing view reports both uses.
    view = Utils.findRequiredView(source, R.id.lv_sub_bank_list, "field 'lvSubList' and method 'onItemClick'");
    target.lvSubList = Utils.castView(view, R.id.lv_sub_bank_list, "field 'lvSubList'", ListView.class);
    lvSubListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(parent, itemView, position, id);
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_sub_bank, "field 'edtSubBank' and method 'onBankNameChanged'");
    target.edtSubBank = Utils.castView(view, R.id.edt_sub_bank, "field 'edtSubBank'", EditText.class);
    edtSubBankView = view;
    // onTextChanged fires for typed edits and also for programmatic setText, so both reach
    // onBankNameChanged.
    edtSubBankTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onBankNameChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(edtSubBankTextWatcher);
  }

  @Override
  public void unbind() {
    SubBankSearchActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvSubList = null;
    target.edtSubBank = null;

    ((AdapterView<?>) lvSubListView).setOnItemClickListener(null);
    lvSubListView = null;
    ((TextView) edtSubBankView).removeTextChangedListener(edtSubBankTextWatcher);
    edtSubBankTextWatcher = null;
    edtSubBankView = null;
  }
}
