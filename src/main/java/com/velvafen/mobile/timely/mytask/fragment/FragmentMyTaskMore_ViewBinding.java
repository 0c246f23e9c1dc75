/*
 * Connects three views of FragmentMyTaskMore's layout to its onFinish, onCancel and onReturning
 * handlers through debounced click listeners. The views are not stored on the fragment, so this
 * binding keeps them itself. unbind can then detach each listener and drop the reference, and it
 * throws if called a second time.
 */
package com.velvafen.mobile.timely.mytask.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class FragmentMyTaskMore_ViewBinding implements Unbinder {
    public FragmentMyTaskMore target;

    public View finishView;

    public View cancelView;

    public View returningView;

    public FragmentMyTaskMore_ViewBinding(final FragmentMyTaskMore target, View source) {
        this.target = target;

        View view;
        // The description names only the method, since no field receives this view; it appears in
        // the exception if the id is absent.
        view = Utils.findRequiredView(source, R.id.tv_order_finish, "method 'onFinish'");
        finishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFinish();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_order_cancel, "method 'onCancel'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_order_returning, "method 'onReturning'");
        returningView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReturning();
            }
        });
    }


    @Override
    public void unbind() {
        // target doubles as the bound flag: null means unbind already ran.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Removing the listeners matters because each one captures the fragment, which would
        // otherwise stay reachable from the views.
        finishView.setOnClickListener(null);
        finishView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        returningView.setOnClickListener(null);
        returningView = null;
    }
}
