package com.velvafen.mobile.android.view;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Written by hand from OrderDescItemBtn$$ViewInjector (ButterKnife 6), which the served ButterKnife 10 does not read:
 * binds the same views and clicks.
 */
public class OrderDescItemBtn_ViewBinding implements Unbinder {
    private OrderDescItemBtn target;
    private View view_btn;

    public OrderDescItemBtn_ViewBinding(final OrderDescItemBtn target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'callPhone'");
        target.btn = Utils.castView(view, R.id.btn, "field 'btn'", Button.class);
        view_btn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.callPhone();
            }
        });
    }

    @Override
    public void unbind() {
        OrderDescItemBtn target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.btn = null;
        view_btn.setOnClickListener(null);
        view_btn = null;
    }
}
