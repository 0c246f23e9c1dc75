/*
 * Binds ActivityDaojiaError's reason list and notice text from the source view. Item clicks on the
 * list are forwarded with their position to onItemClick, and debounced submit clicks go to
 * onClick. unbind nulls both fields, removes the item and click listeners, and throws
 * IllegalStateException when repeated.
 */
package com.velvafen.mobile.android.order.exception;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityDaojiaError_ViewBinding implements Unbinder {
    private ActivityDaojiaError target;

    private View errorsListView;

    private View submitView;

    @UiThread
    public ActivityDaojiaError_ViewBinding(ActivityDaojiaError target, View source) {
        this.target = target;

        View view;
        // The list is both a field and an item-click target. The found view is cast to ListView
        // for the field and also kept raw for unbinding.
        view = Utils.findRequiredView(source, R.id.errors_lv, "field 'errorsLv' and method 'onItemClick'");
        target.errorsLv = Utils.castView(view, R.id.errors_lv, "field 'errorsLv'", ListView.class);
        errorsListView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Item clicks are not debounced, and only the position is passed on.
                target.onItemClick(position);
            }
        });
        // tvNotice is only a field, so there is no listener of its own to remove later.
        target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_daojia_error_notice, "field 'tvNotice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onClick'");
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local so its fields can be nulled after the guard has cleared
        // this.target.
        ActivityDaojiaError target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled first. Then the listeners, which capture the activity, are
        // detached so the views no longer reference it.
        target.errorsLv = null;
        target.tvNotice = null;

        ((AdapterView<?>) errorsListView).setOnItemClickListener(null);
        errorsListView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
