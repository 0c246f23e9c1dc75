/*
 * Butter Knife binding for ActivityTransferCode. The constructor finds each view in source,
 * assigns the six activity fields and attaches three hooks: a CodeInputWatcher on the code field,
 * and click listeners on the input container and the resend label. The views that carry hooks, and
 * the watcher itself, are kept in fields so unbind can detach exactly what was attached. unbind
 * nulls target first, so a second call throws, then clears the activity fields and removes each
 * hook.
 */
package com.velvafen.mobile.delivery.resident.order.operation;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

@SuppressWarnings("unchecked")
public class ActivityTransferCode_ViewBinding implements Unbinder {
    private ActivityTransferCode target;
    private View viewTransferCodeFinish;
    /**
     * Kept because removeTextChangedListener needs the same watcher instance that was added.
     */
    private TextWatcher viewTransferCodeFinishTextWatcher;
    private View viewTransferCodeInput;
    private View viewTransferResend;

    public ActivityTransferCode_ViewBinding(final ActivityTransferCode target, View source) {
        this.target = target;

        target.tvTransferPrompt = (TextView) Utils.b(source, R.id.tv_transfer_code_prompt, "field 'tvTransferPrompt'", TextView.class);
        target.tvTransferOrderId = (TextView) Utils.b(source, R.id.tv_transfer_order_id, "field 'tvTransferOrderId'", TextView.class);
        target.tvTransferName = (TextView) Utils.b(source, R.id.tv_transfer_name, "field 'tvTransferName'", TextView.class);
        // One local view is reused for three lookups in turn. Each one is saved to its field
        // before the local is reassigned.
        View view = Utils.findRequiredView(source, R.id.et_transfer_code_finish, "field 'etTransferCodeFinish' and method 'afterTextChanged'");
        target.etTransferCodeFinish = (EditText) Utils.c(view, R.id.et_transfer_code_finish, "field 'etTransferCodeFinish'", EditText.class);
        viewTransferCodeFinish = view;
        viewTransferCodeFinishTextWatcher = new CodeInputWatcher(this,target);
        ((TextView) view).addTextChangedListener(viewTransferCodeFinishTextWatcher);
        view = Utils.findRequiredView(source, R.id.ll_transfer_code_input, "field 'llTransferCodeInput' and method 'onInputClick'");
        target.llTransferCodeInput = (LinearLayout) Utils.c(view, R.id.ll_transfer_code_input, "field 'llTransferCodeInput'", LinearLayout.class);
        viewTransferCodeInput = view;
        // InputClickListener and ResendClickListener receive this binding and the activity.
        view.setOnClickListener(new InputClickListener(this,target));
        view = Utils.findRequiredView(source, R.id.tv_transfer_resend, "field 'tvTransferResend' and method 'onResendCodeClick'");
        target.tvTransferResend = (TextView) Utils.c(view, R.id.tv_transfer_resend, "field 'tvTransferResend'", TextView.class);
        viewTransferResend = view;
        view.setOnClickListener(new ResendClickListener(this,target));
    }

    @Override
    public void unbind() {
        ActivityTransferCode target = this.target;
        // Guards against a double unbind, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTransferPrompt = null;
        target.tvTransferOrderId = null;
        target.tvTransferName = null;
        target.etTransferCodeFinish = null;
        target.llTransferCodeInput = null;
        target.tvTransferResend = null;

        ((TextView) viewTransferCodeFinish).removeTextChangedListener(viewTransferCodeFinishTextWatcher);
        // The watcher is removed from the view above before both references are dropped, so the
        // field no longer reports text changes to the cleared activity.
        viewTransferCodeFinishTextWatcher = null;
        viewTransferCodeFinish = null;

        // Detaching the listeners drops the views' references to the listener objects, which hold
        // this binding.
        viewTransferCodeInput.setOnClickListener(null);
        viewTransferCodeInput = null;

        viewTransferResend.setOnClickListener(null);
        viewTransferResend = null;
    }
}
