/*
 * Wires ActivitySearchAddress to its layout: it assigns the list, search field and clear-button
 * views, forwards each text change in the search field to afterSearchTextChanged, and routes taps
 * on the clear and cancel views to their handlers through DebouncingOnClickListener. The views
 * carrying listeners and the TextWatcher are kept in fields so unbind can detach them later.
 * unbind may be called only once.
 */
package com.velvafen.mobile.android.home.ordersetting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivitySearchAddress_ViewBinding implements Unbinder {
    private ActivitySearchAddress target;

    private View editTextView;
    /**
     * Held so unbind can pass this same watcher instance to removeTextChangedListener.
     */
    private TextWatcher searchTextWatcher;
    private View clearButton;
    private View cancelButton;

    @UiThread
    public ActivitySearchAddress_ViewBinding(ActivitySearchAddress target, View source) {
        this.target = target;

        target.rvAddress = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'rvAddress'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.et_search_address, "field 'etSearchAddress' and method 'afterSearchTextChanged'");
        target.etSearchAddress = Utils.castView(view, R.id.et_search_address, "field 'etSearchAddress'", EditText.class);
        editTextView = view;
        searchTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
            }

            @Override
            public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
            }

            @Override
            public void afterTextChanged(Editable p1) {
                // Only afterTextChanged is forwarded; the other two watcher callbacks are empty,
                // so the activity sees the text after each edit has been applied.
                target.afterSearchTextChanged(p1);
            }
        };
        ((TextView) view).addTextChangedListener(searchTextWatcher);
        view = Utils.findRequiredView(source, R.id.iv_address_list_clear, "field 'vAddressClear' and method 'onEditClearClick'");
        target.vAddressClear = view;
        clearButton = view;


        clearButton.setOnClickListener(new DebouncingOnClickListener() {
                                           @Override
                                           public void doClick(View clickedView) {
                                               target.onEditClearClick();
                                           }
                                       }

        );
        // No activity field receives the cancel view; it is kept here only so unbind can clear its
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCanceledClicked'");
        cancelButton = view;


        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View clickedView) {
                                        target.onCanceledClicked(clickedView);
                                    }
                                }

        );
    }

    @CallSuper
    @Override
    public void unbind() {
        ActivitySearchAddress target = this.target;
        // Calling unbind twice throws, since target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvAddress = null;
        target.etSearchAddress = null;
        target.vAddressClear = null;

        ((TextView) editTextView).removeTextChangedListener(searchTextWatcher);
        // With the watcher removed just above, later text edits no longer call into the activity.
        searchTextWatcher = null;
        editTextView = null;

        // Click listeners are cleared on the stored views, so taps after unbind reach no handler.
        clearButton.setOnClickListener(null);
        clearButton = null;

        cancelButton.setOnClickListener(null);
        cancelButton = null;
    }
}
