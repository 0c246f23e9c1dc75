/*
 * Connects an ActivityDaojiaError to the views of its inflated layout and later disconnects it.
 * The constructor finds each required view by id and writes it into the activity's fields. It also
 * keeps the list and the submit button in private fields so unbind can remove their listeners. A
 * tap on a list row passes only its position to onItemClick, and a tap on the button reaches
 * onClick through a debouncing listener. unbind clears the activity's fields and both listeners,
 * and a second call throws IllegalStateException.
 */
package com.velvafen.mobile.android.activity.task;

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

public class ActivityDaojiaError_ViewBinding implements Unbinder {
    private ActivityDaojiaError target;
    private View errorsView;
    private View submitView;

    @UiThread
    public ActivityDaojiaError_ViewBinding(final ActivityDaojiaError target, View source) {
        this.target = target;

        // findRequiredView fails if source has no view with this id, and the description string
        // names the field and method in that error.
        View view = Utils.findRequiredView(source, R.id.errors_lv, "field 'errorsLv' and method 'onItemClick'");
        target.errorsLv = Utils.castView(view, R.id.errors_lv, "field 'errorsLv'", ListView.class);
        errorsView = view;
        ((AdapterView<?>) view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                        // Only the row position is passed on; the parent, the row view and the row
                        // id are dropped.
                        target.onItemClick(p2);
                    }
                });
        target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tvNotice, "field 'tvNotice'", TextView.class);
        target.vTipLLay = Utils.findRequiredView(source, R.id.llay_daojia_error_tip, "field 'vTipLLay'");
        view = Utils.findRequiredView(source, R.id.submit_btn, "field 'btnSubmit' and method 'onClick'");
        target.btnSubmit = Utils.castView(view, R.id.submit_btn, "field 'btnSubmit'", Button.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityDaojiaError target = this.target;
        // target doubles as the bound flag, so nulling it first makes any later unbind fail fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.errorsLv = null;
        target.tvNotice = null;
        target.vTipLLay = null;
        target.btnSubmit = null;

        ((AdapterView<?>) errorsView).setOnItemClickListener(null);
        errorsView = null;

        submitView.setOnClickListener(null);
        submitView = null;
    }
}
