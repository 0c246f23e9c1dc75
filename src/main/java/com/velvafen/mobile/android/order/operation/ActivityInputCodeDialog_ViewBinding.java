/*
 * Binds ActivityInputCodeDialog's views and handlers by id. The code field, resend link, message
 * text and box row are stored in the target's fields, and text changes on the code field call
 * onTextChanged. Clicks on the link call selectResendType and clicks on the box row call
 * inputCodeClick. The views and the watcher are kept so that unbind can detach them, and unbind
 * clears everything once and throws on a second call.
 */
package com.velvafen.mobile.android.order.operation;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityInputCodeDialog_ViewBinding implements Unbinder {
    private ActivityInputCodeDialog target;
    private View llayCodeTextView;
    private View finishCodeEtView;
    private TextWatcher finishCodeEtTextWatcher;
    private View tvExpendView;

    @UiThread
    public ActivityInputCodeDialog_ViewBinding(final ActivityInputCodeDialog target, View source) {
        this.target = target;
        // findRequiredView throws if the layout lacks the id, so each of these views must exist in
        // the layout.
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_phone_call, "field 'tvMsg'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.finish_code_et, "field 'finishCodeET' and method 'onTextChanged'");
        target.finishCodeET = Utils.castView(view, R.id.finish_code_et, "field 'finishCodeET'", EditText.class);
        this.finishCodeEtView = view;
        // Only onTextChanged is forwarded to the activity; the other two watcher methods do
        // nothing.
        this.finishCodeEtTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(this.finishCodeEtTextWatcher);
        View view2 = Utils.findRequiredView(source, R.id.tv_expend, "field 'tvExpend' and method 'selectResendType'");
        target.tvExpend = Utils.castView(view2, R.id.tv_expend, "field 'tvExpend'", TextView.class);
        this.tvExpendView = view2;
        // DebouncingOnClickListener ignores a repeat click until the first one has been processed,
        // so a quick double tap opens only one chooser.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectResendType();
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.llay_code_text, "field 'llayCodeText' and method 'inputCodeClick'");
        target.llayCodeText = Utils.castView(view3, R.id.llay_code_text, "field 'llayCodeText'", LinearLayout.class);
        this.llayCodeTextView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.inputCodeClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityInputCodeDialog target = this.target;
        // The target's fields are nulled and the watcher and click listeners removed, so the views
        // no longer call into the activity.
        if (target != null) {
            this.target = null;
            target.tvMsg = null;
            target.finishCodeET = null;
            target.tvExpend = null;
            target.llayCodeText = null;
            ((TextView) this.finishCodeEtView).removeTextChangedListener(this.finishCodeEtTextWatcher);
            this.finishCodeEtTextWatcher = null;
            this.finishCodeEtView = null;
            this.tvExpendView.setOnClickListener(null);
            this.tvExpendView = null;
            this.llayCodeTextView.setOnClickListener(null);
            this.llayCodeTextView = null;
            return;
        }
        // A second unbind finds the target already null and throws.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
