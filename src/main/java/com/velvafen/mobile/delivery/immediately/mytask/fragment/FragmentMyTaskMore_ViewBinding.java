/*
 * Wires the finished, cancelled and returning entries of FragmentMyTaskMore's layout to its
 * onFinish, onCancel and onReturning methods. Each view is kept in a field only so that unbind can
 * remove its listener. Unbind works once and throws on a second call.
 */
package com.velvafen.mobile.delivery.immediately.mytask.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class FragmentMyTaskMore_ViewBinding implements Unbinder {
    private View cancelView;
    private View finishView;
    private View returningView;
    private FragmentMyTaskMore target;

    public FragmentMyTaskMore_ViewBinding(final FragmentMyTaskMore target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.tv_order_finish, "method 'onFinish'");
        this.finishView = view;
        // Debounced, so a fast double tap does not start the finished screen twice; the other two
        // entries use the same wrapper.
        view.setOnClickListener(new DebouncingOnClickListener() { // from class: com.velvafen.mobile.delivery.immediately.mytask.fragment.FragmentMyTaskMore_ViewBinding.1
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onFinish();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.tv_order_cancel, "method 'onCancel'");
        this.cancelView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() { // from class: com.velvafen.mobile.delivery.immediately.mytask.fragment.FragmentMyTaskMore_ViewBinding.2
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onCancel();
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.fl_order_returning, "method 'onReturning'");
        this.returningView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() { // from class: com.velvafen.mobile.delivery.immediately.mytask.fragment.FragmentMyTaskMore_ViewBinding.3
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onReturning();
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // The target field is the only guard against a second unbind, because the fragment has no
        // bound fields of its own to clear.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        this.finishView.setOnClickListener(null);
        this.finishView = null;
        this.cancelView.setOnClickListener(null);
        this.cancelView = null;
        this.returningView.setOnClickListener(null);
        this.returningView = null;
    }
}
