/*
 * Connects the add-card screen's views to ActivityAddBankCard's fields and routes their events to
 * its handler methods. The constructor looks up each id in the source view, assigns the typed
 * fields, and keeps each view that has a listener so unbind can detach it. The three spinners
 * forward selections, the branch field and the two clickable views use debouncing click listeners,
 * and the card-number field uses a text watcher. unbind can succeed once; a second call throws.
 */
package com.velvafen.mobile.android.home.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityAddBankCard_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind and serves as the marker that the bindings are already cleared.
     */
    private ActivityAddBankCard activity;
    private View spinnerCityView;
    private View spinnerProvinceView;
    private View spinnerBankView;
    private View subBankView;
    private View bankCardView;
    /**
     * Kept because removeTextChangedListener must receive the same watcher instance that was
     * added.
     */
    private TextWatcher bankCardWatcher;
    private View okBtnView;
    /**
     * Only a click is bound for this view; the activity has no field for it.
     */
    private View knownSubBankView;

    @UiThread
    public ActivityAddBankCard_ViewBinding(final ActivityAddBankCard target, View source) {
        this.activity = target;
        // Throws an exception naming the field if the view is missing or has the wrong type, so a
        // layout missing an id fails at bind time rather than later.
        target.nameET = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameET'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.spinner_city, "field 'spinnerCity' and method 'OnCitySelected'");
        target.spinnerCity = Utils.castView(view, R.id.spinner_city, "field 'spinnerCity'", Spinner.class);
        this.spinnerCityView = view;
        ((AdapterView)view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
                target.OnCitySelected(p0, p1, p2, p3);
            }

            @Override
            public void onNothingSelected(AdapterView<?> p0) {
            }
        });
        view = Utils.findRequiredView(source, R.id.spinner_province, "field 'spinnerProvince' and method 'OnProvinceSelected'");
        target.spinnerProvince = Utils.castView(view, R.id.spinner_province, "field 'spinnerProvince'", Spinner.class);
        this.spinnerProvinceView = view;
        ((AdapterView)view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
                target.OnProvinceSelected(p0, p1, p2, p3);
            }

            @Override
            public void onNothingSelected(AdapterView<?> p0) {
            }
        });
        view = Utils.findRequiredView(source, R.id.spinner_bank, "field 'spinnerBank' and method 'onBankSelected'");
        target.spinnerBank = Utils.castView(view, R.id.spinner_bank, "field 'spinnerBank'", Spinner.class);
        this.spinnerBankView = view;
        ((AdapterView)view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onBankSelected(p0, p1, p2, p3);
            }

            @Override
            public void onNothingSelected(AdapterView<?> p0) {
            }
        });
        // The branch field is bound as a TextView and acts as a button that opens the branch
        // search.
        view = Utils.findRequiredView(source, R.id.sub_bank_et, "field 'subBankET' and method 'onChooseBank'");
        target.subBankET = Utils.castView(view, R.id.sub_bank_et, "field 'subBankET'", TextView.class);
        this.subBankView = view;
        // Debouncing ignores repeat clicks that arrive before it re-enables itself, so a quick
        // double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChooseBank();
            }
        });
        view = Utils.findRequiredView(source, R.id.bank_card_et, "field 'bankCardET' and method 'onBankCardChanged'");
        target.bankCardET = Utils.castView(view, R.id.bank_card_et, "field 'bankCardET'", EditText.class);
        this.bankCardView = view;
        // Only onTextChanged is forwarded; the before and after callbacks do nothing.
        this.bankCardWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onBankCardChanged(p0, p1, p2, p3);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView)view).addTextChangedListener(this.bankCardWatcher);
        view = Utils.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'addBank'");
        target.okBtn = Utils.castView(view, R.id.ok_btn, "field 'okBtn'", Button.class);
        this.okBtnView = view;
        // A debounced double tap on submit calls addBank once rather than posting the card twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addBank();
            }
        });
        // The description string appears only in the error raised when the view is missing.
        view = Utils.findRequiredView(source, R.id.known_sub_bank_tv, "method 'clickHowToKnownSubBankBtn'");
        this.knownSubBankView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickHowToKnownSubBankBtn();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The activity reference doubles as the bound flag; a null value means unbind has already
        // run.
        ActivityAddBankCard target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            // Nulls the activity's view fields so it no longer refers to the destroyed views.
            target.nameET = null;
            target.spinnerCity = null;
            target.spinnerProvince = null;
            target.spinnerBank = null;
            target.subBankET = null;
            target.bankCardET = null;
            target.okBtn = null;
            ((AdapterView)this.spinnerCityView).setOnItemSelectedListener(null);
            this.spinnerCityView = null;
            ((AdapterView)this.spinnerProvinceView).setOnItemSelectedListener(null);
            this.spinnerProvinceView = null;
            ((AdapterView)this.spinnerBankView).setOnItemSelectedListener(null);
            this.spinnerBankView = null;
            // Detaches every listener before dropping its view, so no later event reaches the
            // activity's handlers.
            this.subBankView.setOnClickListener(null);
            this.subBankView = null;
            ((TextView)this.bankCardView).removeTextChangedListener(this.bankCardWatcher);
            // The watcher is removed while its reference is still held, and only then cleared.
            this.bankCardWatcher = null;
            this.bankCardView = null;
            this.okBtnView.setOnClickListener(null);
            this.okBtnView = null;
            this.knownSubBankView.setOnClickListener(null);
            this.knownSubBankView = null;
        }
    }
}
