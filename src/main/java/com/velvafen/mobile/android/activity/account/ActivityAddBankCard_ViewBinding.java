/*
 * Binds ActivityAddBankCard's name field, province, city and bank spinners, sub-bank field, card
 * number field and OK button, and attaches the listener named beside each view. The spinners get
 * item-selected listeners; the sub-bank field, OK button and known-sub-bank text get click
 * listeners; the card field gets a text watcher. Each view that has a listener is also kept in
 * this class, so unbind can detach it after the target's fields are nulled. A second unbind
 * throws.
 */
package com.velvafen.mobile.android.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityAddBankCard_ViewBinding implements Unbinder {
  private ActivityAddBankCard target;

  private View cityView;
  private View provinceView;
  private View bankView;
  private View subBankView;
  private View bankCardView;
  private TextWatcher bankCardWatcher;
  private View okBtnView;
  private View knownSubBankView;

  @UiThread
  public ActivityAddBankCard_ViewBinding(final ActivityAddBankCard target, View source) {
    this.target = target;

    View view;
    target.nameET = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameET'", EditText.class);
    // findRequiredView fails at once if the id is absent, and its description string names the
    // field and method that needed the view.
    view = Utils.findRequiredView(source, R.id.spinner_city, "field 'spinnerCity' and method 'OnCitySelected'");
    target.spinnerCity = Utils.castView(view, R.id.spinner_city, "field 'spinnerCity'", Spinner.class);
    cityView = view;
	  ((AdapterView<?>) view).setOnItemSelectedListener(new CitySelectedListener(this, target));
    view = Utils.findRequiredView(source, R.id.spinner_province, "field 'spinnerProvince' and method 'OnProvinceSelected'");
    target.spinnerProvince = Utils.castView(view, R.id.spinner_province, "field 'spinnerProvince'", Spinner.class);
    provinceView = view;
	  ((AdapterView<?>) view).setOnItemSelectedListener(new ProvinceSelectedListener(this, target));
    view = Utils.findRequiredView(source, R.id.spinner_bank, "field 'spinnerBank' and method 'onBankSelected'");
    target.spinnerBank = Utils.castView(view, R.id.spinner_bank, "field 'spinnerBank'", Spinner.class);
    bankView = view;
	  ((AdapterView<?>) view).setOnItemSelectedListener(new BankSelectedListener(this, target));
    view = Utils.findRequiredView(source, R.id.sub_bank_et, "field 'subBankET' and method 'onChooseBank'");
    // The sub-bank field is typed as a TextView rather than an EditText and reacts to clicks
    // through ChooseSubBankClickListener.
    target.subBankET = Utils.castView(view, R.id.sub_bank_et, "field 'subBankET'", TextView.class);
    subBankView = view;
    view.setOnClickListener(new ChooseSubBankClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.bank_card_et, "field 'bankCardET' and method 'onBankCardChanged'");
    target.bankCardET = Utils.castView(view, R.id.bank_card_et, "field 'bankCardET'", EditText.class);
    bankCardView = view;
    // The watcher is kept in bankCardWatcher so that unbind can remove this exact instance.
    bankCardWatcher = new BankCardTextWatcher(this, target);
	  ((TextView) view).addTextChangedListener(bankCardWatcher);
    view = Utils.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'addBank'");
    target.okBtn = Utils.castView(view, R.id.ok_btn, "field 'okBtn'", Button.class);
    okBtnView = view;
    view.setOnClickListener(new AddBankClickListener(this, target));
    // This view is only a click target with no field on the target, so knownSubBankView is the
    // only reference unbind can use.
    view = Utils.findRequiredView(source, R.id.known_sub_bank_tv, "method 'clickHowToKnownSubBankBtn'");
    knownSubBankView = view;
    view.setOnClickListener(new KnownSubBankClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityAddBankCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled first. The listeners are then removed through the views held here: the
    // spinners are cast to AdapterView and given a null item-selected listener, and the card field
    // loses the same watcher instance the constructor added.
    target.nameET = null;
    target.spinnerCity = null;
    target.spinnerProvince = null;
    target.spinnerBank = null;
    target.subBankET = null;
    target.bankCardET = null;
    target.okBtn = null;

	  ((AdapterView<?>) cityView).setOnItemSelectedListener(null);
    cityView = null;
	  ((AdapterView<?>) provinceView).setOnItemSelectedListener(null);
    provinceView = null;
	  ((AdapterView<?>) bankView).setOnItemSelectedListener(null);
    bankView = null;
    subBankView.setOnClickListener(null);
    subBankView = null;
	  ((TextView) bankCardView).removeTextChangedListener(bankCardWatcher);
	  bankCardWatcher = null;
    bankCardView = null;
    okBtnView.setOnClickListener(null);
    okBtnView = null;
    knownSubBankView.setOnClickListener(null);
    knownSubBankView = null;
  }
}
