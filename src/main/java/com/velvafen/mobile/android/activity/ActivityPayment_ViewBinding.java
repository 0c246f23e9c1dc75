/*
 * Binds ActivityPayment's four layout views into its fields and wires four clickable views to
 * standPay, scanWechatPay, scanAlipayPay and markFinish, each behind a DebouncingOnClickListener.
 * Every lookup uses findRequiredView, so a layout missing any of these ids fails at bind time with
 * an IllegalStateException naming the field or method. The click views are kept only so unbind can
 * detach them.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityPayment_ViewBinding implements Unbinder {
    private ActivityPayment target;

    private View standPayView;
    private View wechatPayView;
    private View alipayView;
    private View markFinishView;

    @UiThread
    public ActivityPayment_ViewBinding(final ActivityPayment target, View source) {
        this.target = target;

        View view;
        // viewNeedPay, viewNoNeedPay and lyPayMethod are plain View fields, so no cast is needed;
        // only tvNeedPayValue is checked as a TextView.
        target.viewNeedPay = Utils.findRequiredView(source, R.id.llay_need_pay, "field 'viewNeedPay'");
        target.viewNoNeedPay = Utils.findRequiredView(source, R.id.llay_no_need_pay,
                "field 'viewNoNeedPay'");
        target.tvNeedPayValue = Utils.findRequiredViewAsType(source, R.id.tv_payed_value,
                "field 'tvNeedPayValue'", TextView.class);
        target.lyPayMethod = Utils.findRequiredView(source, R.id.ly_pay_method,
                "field 'lyPayMethod'");
        // These four click views are not stored on the activity; only their listeners reach it,
        // each calling its matching handler.
        view = Utils.findRequiredView(source, R.id.tv_stand_pay, "method 'standPay'");
        standPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.standPay();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_payment_wechat_pay, "method 'scanWechatPay'");
        wechatPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.scanWechatPay();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_payment_alipay, "method 'scanAlipayPay'");
        alipayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.scanAlipayPay();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_mark_finish, "method 'markFinish'");
        markFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.markFinish();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // unbind may run once: the guard throws when target is already null, and the local copy
        // lets the activity's fields be cleared after the member is reset.
        ActivityPayment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewNeedPay = null;
        target.viewNoNeedPay = null;
        target.tvNeedPayValue = null;
        target.lyPayMethod = null;

        // Detaching each listener drops its reference to the activity, and the stored view is then
        // released.
        standPayView.setOnClickListener(null);
        standPayView = null;
        wechatPayView.setOnClickListener(null);
        wechatPayView = null;
        alipayView.setOnClickListener(null);
        alipayView = null;
        markFinishView.setOnClickListener(null);
        markFinishView = null;
    }
}
