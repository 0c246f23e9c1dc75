/*
 * Connects ActivityInputCodeDialog to its layout. The constructor assigns four view fields by id
 * and forwards every text change of the code input to target.onTextChanged. It also forwards
 * debounced clicks on the resend label and the code-box row to selectResendType and
 * inputCodeClick. The input view, its watcher and the clicked views are kept so unbind can detach
 * exactly what was attached and clear the fields.
 */
package com.velvafen.mobile.delivery.order.operation;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class ActivityInputCodeDialog_ViewBinding implements Unbinder {
    public ActivityInputCodeDialog target;

    public View viewFinishCodeEt;
    public TextWatcher finishCodeEtTextWatcher;
    public View viewTvExpend;
    public View viewLlayCodeText;

    public ActivityInputCodeDialog_ViewBinding(final ActivityInputCodeDialog target, View source) {
        this.target = target;

        View view;
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_phone_call, "field 'tvMsg'", TextView.class);
        // The same view is both a bound field and a listener source, so it is looked up once and
        // then cast to EditText.
        view = Utils.findRequiredView(source, R.id.finish_code_et, "field 'finishCodeET' and method 'onTextChanged'");
        target.finishCodeET = Utils.castView(view, R.id.finish_code_et, "field 'finishCodeET'", EditText.class);
        viewFinishCodeEt = view;
        // Only the onTextChanged callback forwards to the activity, so the activity reacts while
        // the text is changing. The before and after callbacks do nothing.
        finishCodeEtTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onTextChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(finishCodeEtTextWatcher);
        view = Utils.findRequiredView(source, R.id.tv_expend, "field 'tvExpend' and method 'selectResendType'");
        target.tvExpend = Utils.castView(view, R.id.tv_expend, "field 'tvExpend'", TextView.class);
        viewTvExpend = view;
        // Debouncing collapses rapid repeated taps, so a double tap does not open the resend sheet
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.selectResendType();
            }
        });
        view = Utils.findRequiredView(source, R.id.llay_code_text, "field 'llayCodeText' and method 'inputCodeClick'");
        target.llayCodeText = Utils.castView(view, R.id.llay_code_text, "field 'llayCodeText'", LinearLayout.class);
        viewLlayCodeText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.inputCodeClick();
            }
        });
    }

    @Override
    public void unbind() {
        ActivityInputCodeDialog target = this.target;
        // Unbinding is allowed once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMsg = null;
        target.finishCodeET = null;
        target.tvExpend = null;
        target.llayCodeText = null;

        ((TextView) viewFinishCodeEt).removeTextChangedListener(finishCodeEtTextWatcher);
        // The watcher is removed through the stored instance, because removing a TextWatcher
        // requires the same object that was added. Only then is the reference dropped.
        finishCodeEtTextWatcher = null;
        viewFinishCodeEt = null;
        // Listeners are cleared so the views no longer reference the activity through the
        // anonymous handlers.
        viewTvExpend.setOnClickListener(null);
        viewTvExpend = null;
        viewLlayCodeText.setOnClickListener(null);
        viewLlayCodeText = null;
    }
}
