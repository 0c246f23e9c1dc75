/*
 * Wires ActivitySearchAddress's annotated fields and handlers to views found in the source view,
 * and undoes that wiring in unbind. The constructor looks up each required view, assigns it to the
 * activity's field, and attaches listeners that forward to the activity's methods. It keeps its
 * own references to those views so unbind can detach the listeners after clearing the activity's
 * fields. unbind may run only once; a second call throws.
 */
package com.velvafen.mobile.android.home.orderfilter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivitySearchAddress_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here marks the bindings as already cleared.
     */
    private ActivitySearchAddress target;

    private View etSearchView;
    /**
     * Kept so that the same watcher instance can be removed from the search box in unbind.
     */
    private TextWatcher searchTextWatcher;
    private View clearView;
    private View cancelView;

    @UiThread
    public ActivitySearchAddress_ViewBinding(final ActivitySearchAddress target, View source) {
        this.target = target;

        View view;
        target.rvAddress = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'rvAddress'", RecyclerView.class);
        // A required lookup fails at once if the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.et_search_address, "field 'etSearchAddress' and method 'afterSearchTextChanged'");
        target.etSearchAddress = Utils.castView(view, R.id.et_search_address, "field 'etSearchAddress'", EditText.class);
        etSearchView = view;
        searchTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the after-text-changed event is forwarded; the other two callbacks do
                // nothing.
                target.afterSearchTextChanged(s);

            }
        };
        ((TextView) view).addTextChangedListener(searchTextWatcher);
        view = Utils.findRequiredView(source, R.id.iv_address_list_clear, "field 'vAddressClear' and method 'onEditClearClick'");
        target.vAddressClear = view;
        clearView = view;
        // The debouncing listener suppresses a second tap that arrives before the first one has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditClearClick();

            }
        });
        // The cancel view has no field on the activity; only its click handler is bound.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCanceledClicked'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCanceledClicked(v);

            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivitySearchAddress target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a repeated unbind call hits the exception above instead of
        // running again.
        this.target = null;

        // The activity's fields are nulled first, then the listeners are removed through the view
        // references this class kept.
        target.rvAddress = null;
        target.etSearchAddress = null;
        target.vAddressClear = null;

        ((TextView) etSearchView).removeTextChangedListener(searchTextWatcher);
        searchTextWatcher = null;
        etSearchView = null;
        clearView.setOnClickListener(null);
        clearView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
