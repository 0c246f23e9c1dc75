/*
 * Connects ActivityChangePhone to its layout. The constructor looks up the five views, casts each
 * one and stores it in the activity's fields. It attaches text watchers to the two input fields
 * and debounced click listeners to the three buttons, which all call onClick. It also keeps its
 * own reference to each view and watcher it wires, so unbind can detach exactly what it added and
 * clear the activity's fields once.
 */
package com.velvafen.mobile.android.user.phone;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityChangePhone_ViewBinding implements Unbinder {
    private ActivityChangePhone target;

    /**
     * These references are needed because unbind sets the activity's fields to null before it
     * removes listeners, and it must still reach the same views and watcher objects.
     */
    private View viewEttPhone;
    private TextWatcher ettPhoneTextWatcher;
    private View viewEttCode;
    private TextWatcher ettCodeTextWatcher;
    private View viewBtnCode;
    private View viewTxtVoiceCode;
    private View viewBtnChangePhone;

    @UiThread
    public ActivityChangePhone_ViewBinding(final ActivityChangePhone target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the description string when the layout lacks the ID, and
        // castView fails when the view has another type. A layout change that drops or retypes a
        // view therefore breaks here rather than later.
        view = Utils.findRequiredView(source, R.id.ettPhone, "field 'ettPhone' and method 'onPhoneChange'");
        target.ettPhone = Utils.castView(view, R.id.ettPhone, "field 'ettPhone'", EditText.class);
        viewEttPhone = view;
        // Only afterTextChanged forwards and the other two callbacks are empty, so onPhoneChange
        // sees the finished text once per edit.
        ettPhoneTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.onPhoneChange();
            }
        };
        ((TextView) view).addTextChangedListener(ettPhoneTextWatcher);
        view = Utils.findRequiredView(source, R.id.ettCode, "field 'ettCode' and method 'onCodeChange'");
        target.ettCode = Utils.castView(view, R.id.ettCode, "field 'ettCode'", EditText.class);
        viewEttCode = view;
        ettCodeTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Passes the Editable itself, which onCodeChange tests for emptiness instead of
                // reading ettCode.
                target.onCodeChange(editable);
            }
        };
        ((TextView) view).addTextChangedListener(ettCodeTextWatcher);
        view = Utils.findRequiredView(source, R.id.btnCode, "field 'btnCode' and method 'onClick'");
        target.btnCode = Utils.castView(view, R.id.btnCode, "field 'btnCode'", Button.class);
        viewBtnCode = view;
        // All three click listeners call the same onClick, which tells the buttons apart by view
        // ID. DebouncingOnClickListener drops a click that follows too closely after an earlier
        // one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtVoiceCode, "field 'txtVoiceCode' and method 'onClick'");
        target.txtVoiceCode = Utils.castView(view, R.id.txtVoiceCode, "field 'txtVoiceCode'", TextView.class);
        viewTxtVoiceCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnChangePhone, "field 'btnChangePhone' and method 'onClick'");
        target.btnChangePhone = Utils.castView(view, R.id.btnChangePhone, "field 'btnChangePhone'", TextView.class);
        viewBtnChangePhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityChangePhone target = this.target;
        // Throws on a second unbind instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ettPhone = null;
        target.ettCode = null;
        target.btnCode = null;
        target.txtVoiceCode = null;
        target.btnChangePhone = null;

        ((TextView) viewEttPhone).removeTextChangedListener(ettPhoneTextWatcher);
        ettPhoneTextWatcher = null;
        viewEttPhone = null;
        ((TextView) viewEttCode).removeTextChangedListener(ettCodeTextWatcher);
        ettCodeTextWatcher = null;
        viewEttCode = null;
        viewBtnCode.setOnClickListener(null);
        viewBtnCode = null;
        viewTxtVoiceCode.setOnClickListener(null);
        viewTxtVoiceCode = null;
        viewBtnChangePhone.setOnClickListener(null);
        viewBtnChangePhone = null;
    }
}
