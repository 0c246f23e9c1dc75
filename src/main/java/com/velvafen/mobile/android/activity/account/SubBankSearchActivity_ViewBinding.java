/*
 * Wires a SubBankSearchActivity to its views. The constructor looks up the sub-bank list and the
 * sub-bank text field in the given source view and stores them in the activity's fields. It also
 * attaches listeners: item clicks go to onItemClick and every text edit goes to onBankNameChanged.
 * unbind reverses this by clearing the activity fields and detaching both listeners. It may run
 * only once per binding, because a second call finds the target already null and throws.
 */
package com.velvafen.mobile.android.activity.account;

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
    /**
     * Set to null by unbind, so a null here means the bindings were already cleared.
     */
    private SubBankSearchActivity target;
    /**
     * The list view is kept here so unbind can still remove its item listener after the activity's
     * field has been nulled.
     */
    private View viewSubBankList;
    private View viewSubBank;
    /**
     * The same watcher object must be passed to removeTextChangedListener, so the instance is kept
     * rather than rebuilt at unbind time.
     */
    private TextWatcher viewSubBankTextWatcher;

    @UiThread
    public SubBankSearchActivity_ViewBinding(final SubBankSearchActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not in source, and the description string names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.lv_sub_bank_list, "field 'lvSubList' and method 'onItemClick'");
        target.lvSubList = Utils.castView(view, R.id.lv_sub_bank_list, "field 'lvSubList'", ListView.class);
        this.viewSubBankList = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onItemClick(parent, itemView, position, id);
            }
        });
        view = Utils.findRequiredView(source, R.id.edt_sub_bank, "field 'edtSubBank' and method 'onBankNameChanged'");
        target.edtSubBank = Utils.castView(view, R.id.edt_sub_bank, "field 'edtSubBank'", EditText.class);
        this.viewSubBank = view;
        this.viewSubBankTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only onTextChanged forwards, and it passes the field's full current text, not
                // just the edited range, on every change.
                target.onBankNameChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(this.viewSubBankTextWatcher);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the target's fields be cleared after this.target is nulled, which
        // marks the binding cleared before any cleanup runs.
        SubBankSearchActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.lvSubList = null;
        target.edtSubBank = null;

        ((AdapterView<?>) this.viewSubBankList).setOnItemClickListener(null);
        this.viewSubBankList = null;
        ((TextView) this.viewSubBank).removeTextChangedListener(this.viewSubBankTextWatcher);
        this.viewSubBankTextWatcher = null;
        this.viewSubBank = null;
    }
}
