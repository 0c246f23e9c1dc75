/*
 * Binds ActivitySevenFreshRefuse's views and click handlers from a source view, and clears them
 * again. Each field is looked up by id, and a missing view makes binding fail. The reason list
 * forwards item clicks to onItemClick, and the submit button calls onClick. The binding keeps its
 * own references to those two views, so unbind can detach their listeners after the target's
 * fields are nulled. A second unbind throws.
 */
package com.velvafen.mobile.android.immediately.sevenfresh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivitySevenFreshRefuse_ViewBinding implements Unbinder {
    private ActivitySevenFreshRefuse target;
    private View errorsListView;
    private View submitView;

    @UiThread
    public ActivitySevenFreshRefuse_ViewBinding(final ActivitySevenFreshRefuse target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the item-click handler, and the description names
        // both for the missing-view error.
        view = Utils.findRequiredView(source, R.id.errors_lv, "field 'errorsLv' and method 'onItemClick'");
        target.errorsLv = Utils.castView(view, R.id.errors_lv, "field 'errorsLv'", ListView.class);
        errorsListView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onItemClick(parent, itemView, position, id);
            }
        });
        view = Utils.findRequiredView(source, R.id.submit_btn, "field 'btnSubmit' and method 'onClick'");
        target.btnSubmit = Utils.castView(view, R.id.submit_btn, "field 'btnSubmit'", Button.class);
        submitView = view;
        // Debounced, so rapid repeat taps on submit do not open the confirmation sheet twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.vMsg = Utils.findRequiredView(source, R.id.tv_msg, "field 'vMsg'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivitySevenFreshRefuse target = this.target;
        // Clearing this.target first makes a repeated unbind throw instead of touching a released
        // activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.errorsLv = null;
        target.btnSubmit = null;
        target.tvTitle = null;
        target.vMsg = null;

        ((AdapterView<?>) errorsListView).setOnItemClickListener(null);
        // The listeners are removed through views held by the binding, because the target's fields
        // were nulled above.
        errorsListView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
