/*
 * Wires the search activity to its layout by hand. The constructor looks up each required view,
 * stores it in the activity's fields, and attaches a text watcher and click listeners that forward
 * to the activity's handlers. It keeps its own references to those views so that unbind can detach
 * every listener and clear the activity's fields. The binding can be unbound only once.
 */
package com.velvafen.mobile.android.activity.zone.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivitySearchZoneExpress_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null target marks a binding that has already been cleared.
     */
    private ActivitySearchZoneExpress target;

    /**
     * Kept only so unbind can remove the listeners attached in the constructor.
     */
    private View etZoneExpressView, clearView, searchView, backView;

    private TextWatcher textWatcher;

    @UiThread
    public ActivitySearchZoneExpress_ViewBinding(final ActivitySearchZoneExpress target, View source) {
        this.target = target;

        // findRequiredView throws when the id is absent, and the description string names the
        // field and method in that error.
        View inputView = Utils.findRequiredView(source, R.id.et_zone_express,
                "field 'etZoneExpress' and method 'afterInputChanged'");
        target.etZoneExpress = Utils.castView(inputView, R.id.et_zone_express, "field 'etZoneExpress'", EditText.class);
        etZoneExpressView = inputView;
        // Only afterTextChanged forwards to the activity; the other two callbacks are no-ops.
        textWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                target.afterInputChanged(s);
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        };
        ((TextView) etZoneExpressView).addTextChangedListener(textWatcher);

        View clearButton = Utils.findRequiredView(source, R.id.iv_zone_express_clear,
                "field 'ivZoneExpressClear' and method 'onEditClearClick'");
        target.ivZoneExpressClear = Utils.castView(clearButton, R.id.iv_zone_express_clear, "field 'ivZoneExpressClear'", ImageView.class);
        clearView = clearButton;
        // DebouncingOnClickListener drops rapid repeat clicks before doClick runs.
        clearView.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.onEditClearClick(); }
        });

        target.rcvZoneExpressSearch = Utils.findRequiredViewAsType(source, R.id.rcv_zone_express_search, "field 'rcvZoneExpressSearch'", RecyclerView.class);

        // Back and search have handlers but no activity field, so only the listener is attached.
        backView = Utils.findRequiredView(source, R.id.iv_zone_express_back, "method 'onBackClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onBackClick();
            }
        });

        searchView = Utils.findRequiredView(source, R.id.tv_zone_express_search, "method 'onSearchClick'");
        searchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onSearchClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivitySearchZoneExpress target = this.target;
        // A second call fails here instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etZoneExpress = null;
        target.ivZoneExpressClear = null;
        target.rcvZoneExpressSearch = null;

        ((TextView) etZoneExpressView).removeTextChangedListener(textWatcher);
        textWatcher = null;
        etZoneExpressView = null;

        clearView.setOnClickListener(null);
        clearView = null;

        backView.setOnClickListener(null);
        backView = null;

        searchView.setOnClickListener(null);
        searchView = null;
    }
}
