/*
 * Connects ActivityAddBankCard to its layout. It fills seven view fields on the activity and
 * routes three spinner selections, one text watcher and three debounced clicks to the activity's
 * handlers. Each view and watcher is also kept in a field here, so unbind can detach exactly what
 * was attached. unbind throws if called twice, nulls the activity's view fields, then removes each
 * listener.
 */
package com.velvafen.mobile.android.user.wallet;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityAddBankCard_ViewBinding implements Unbinder {
  private ActivityAddBankCard target;

  private View cityView;

  private View provinceView;

  private View bankView;

  private View subBankView;

  private View bankCardView;

  private TextWatcher bankCardTextWatcher;

  private View okView;

  private View knownSubBankView;

  @UiThread
  public ActivityAddBankCard_ViewBinding(final ActivityAddBankCard target, View source) {
    this.target = target;

    View view;
    target.nameET = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameET'", EditText.class);
    // The city listener passes each position unchanged, and OnCitySelected uses it as a direct
    // index into filteredCityList.
    view = Utils.findRequiredView(source, R.id.spinner_city, "field 'spinnerCity' and method 'OnCitySelected'");
    target.spinnerCity = Utils.castView(view, R.id.spinner_city, "field 'spinnerCity'", Spinner.class);
    cityView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        target.OnCitySelected(parent, itemView, position, id);
      }

      // onNothingSelected is empty on all three spinners, so losing a selection leaves the
      // activity's chosen bank, province and city as they were.
      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    view = Utils.findRequiredView(source, R.id.spinner_province, "field 'spinnerProvince' and method 'OnProvinceSelected'");
    target.spinnerProvince = Utils.castView(view, R.id.spinner_province, "field 'spinnerProvince'", Spinner.class);
    provinceView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        target.OnProvinceSelected(parent, itemView, position, id);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    view = Utils.findRequiredView(source, R.id.spinner_bank, "field 'spinnerBank' and method 'onBankSelected'");
    target.spinnerBank = Utils.castView(view, R.id.spinner_bank, "field 'spinnerBank'", Spinner.class);
    bankView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        target.onBankSelected(parent, itemView, position, id);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    // The branch field has no text watcher and only takes clicks; its text is set by the activity,
    // which calls updateSubmitState itself.
    view = Utils.findRequiredView(source, R.id.sub_bank_et, "field 'subBankET' and method 'onChooseBank'");
    target.subBankET = Utils.castView(view, R.id.sub_bank_et, "field 'subBankET'", TextView.class);
    subBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChooseBank();
      }
    });
    view = Utils.findRequiredView(source, R.id.bank_card_et, "field 'bankCardET' and method 'onBankCardChanged'");
    target.bankCardET = Utils.castView(view, R.id.bank_card_et, "field 'bankCardET'", EditText.class);
    bankCardView = view;
    // Only onTextChanged forwards, so each edit of the card number reaches onBankCardChanged and
    // from there updateSubmitState.
    bankCardTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onBankCardChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(bankCardTextWatcher);
    view = Utils.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'addBank'");
    target.okBtn = Utils.castView(view, R.id.ok_btn, "field 'okBtn'", Button.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addBank();
      }
    });
    // This view has no field on the activity; it is kept here only so unbind can clear its
    // listener.
    view = Utils.findRequiredView(source, R.id.known_sub_bank_tv, "method 'clickHowToKnownSubBankBtn'");
    knownSubBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHowToKnownSubBankBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the activity's fields be nulled after this.target is cleared as the
    // already-unbound flag.
    ActivityAddBankCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameET = null;
    target.spinnerCity = null;
    target.spinnerProvince = null;
    target.spinnerBank = null;
    target.subBankET = null;
    target.bankCardET = null;
    target.okBtn = null;

    ((AdapterView<?>) cityView).setOnItemSelectedListener(null);
    // Each view reference is nulled only after its listener is removed, because the removal needs
    // that reference.
    cityView = null;
    ((AdapterView<?>) provinceView).setOnItemSelectedListener(null);
    provinceView = null;
    ((AdapterView<?>) bankView).setOnItemSelectedListener(null);
    bankView = null;
    subBankView.setOnClickListener(null);
    subBankView = null;
    ((TextView) bankCardView).removeTextChangedListener(bankCardTextWatcher);
    // Removal needs the same watcher instance that was added, which is why it was kept in a field.
    bankCardTextWatcher = null;
    bankCardView = null;
    okView.setOnClickListener(null);
    okView = null;
    knownSubBankView.setOnClickListener(null);
    knownSubBankView = null;
  }
}
