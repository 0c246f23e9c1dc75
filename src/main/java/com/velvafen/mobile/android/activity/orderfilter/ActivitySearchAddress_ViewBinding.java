/*
 * Wires ActivitySearchAddress to its layout. It assigns the list, search field and clear button
 * fields, then attaches a text watcher to the search field and click listeners to the clear and
 * cancel views. Each of those views is kept in a field, so unbind can detach what was attached.
 * Every listener object is given both this binding and the target activity.
 */
package com.velvafen.mobile.android.activity.orderfilter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velvafen.mobile.android.R;

public class ActivitySearchAddress_ViewBinding implements Unbinder {
    private ActivitySearchAddress target;

    /**
     * These view and watcher fields exist only so unbind can detach listeners from the same views
     * they were added to.
     */
    private View searchAddressView;
    private TextWatcher searchAddressTextWatcher;
    private View addressClearView;
    private View cancelView;

    @UiThread
    public ActivitySearchAddress_ViewBinding(final ActivitySearchAddress target, View source) {
        this.target = target;

        target.rvAddress = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'rvAddress'", RecyclerView.class);
        View view;
        // A plain lookup followed by castView is used here because the untyped view is also needed
        // for attaching the watcher.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.et_search_address, "field 'etSearchAddress' and method 'afterSearchTextChanged'");
        target.etSearchAddress = butterknife.internal.Utils.castView(view, R.id.et_search_address, "field 'etSearchAddress'", EditText.class);
        searchAddressView = view;
        // The watcher is kept in a field because removeTextChangedListener needs the identical
        // instance that was added.
        searchAddressTextWatcher = new SearchAddressTextWatcher(this, target);
        ((TextView) view).addTextChangedListener(searchAddressTextWatcher);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_address_list_clear, "field 'vAddressClear' and method 'onEditClearClick'");
        target.vAddressClear = view;
        addressClearView = view;
        view.setOnClickListener(new AddressClearClickListener(this, target));
        // The cancel view has no field on the activity; it is looked up only to receive a click
        // listener.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCanceledClicked'");
        cancelView = view;
        view.setOnClickListener(new CancelClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivitySearchAddress target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is cleared first, so any later unbind call throws above.
            this.target = null;
            target.rvAddress = null;
            target.etSearchAddress = null;
            target.vAddressClear = null;
            ((TextView) searchAddressView).removeTextChangedListener(searchAddressTextWatcher);
            searchAddressTextWatcher = null;
            searchAddressView = null;
            addressClearView.setOnClickListener(null);
            addressClearView = null;
            cancelView.setOnClickListener(null);
            cancelView = null;
        }
    }
}
