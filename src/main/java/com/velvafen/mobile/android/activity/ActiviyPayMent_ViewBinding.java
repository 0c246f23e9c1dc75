package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Written from ActiviyPayMent$$ViewInjector (ButterKnife 6): the same three views and two clicks.
 */
public class ActiviyPayMent_ViewBinding implements Unbinder {
    private ActiviyPayMent target;
    private View standPayView;
    private View markFinishView;

    @UiThread
    public ActiviyPayMent_ViewBinding(final ActiviyPayMent target, View source) {
        this.target = target;
        target.viewNeedPay = Utils.findRequiredView(source, R.id.llay_need_pay, "field 'viewNeedPay'");
        target.viewNoNeedPay = Utils.findRequiredView(source, R.id.llay_no_need_pay, "field 'viewNoNeedPay'");
        target.tvNeedPayValue = Utils.findRequiredViewAsType(source, R.id.tv_payed_value, "field 'tvNeedPayValue'", TextView.class);
        standPayView = Utils.findRequiredView(source, R.id.tv_stand_pay, "method 'standPay'");
        standPayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.standPay();
            }
        });
        markFinishView = Utils.findRequiredView(source, R.id.btn_mark_finish, "method 'markFinish'");
        markFinishView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.markFinish();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActiviyPayMent target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.viewNeedPay = null;
        target.viewNoNeedPay = null;
        target.tvNeedPayValue = null;
        standPayView.setOnClickListener(null);
        standPayView = null;
        markFinishView.setOnClickListener(null);
        markFinishView = null;
    }
}
