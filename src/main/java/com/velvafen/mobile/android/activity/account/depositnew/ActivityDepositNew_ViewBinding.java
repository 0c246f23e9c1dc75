/*
 * Connects ActivityDepositNew to its layout. Four ids become activity fields: the rules text, the
 * refund status text, the deposit amount and the rights container. Four clickable views get
 * debouncing listeners that call toRule, refoundStatus, changeDeposite and refundDeposite. The
 * change and refund buttons are only listened to and are not stored on the activity. unbind nulls
 * the four fields, removes the four listeners, and throws if the binding was already cleared.
 */
package com.velvafen.mobile.android.activity.account.depositnew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityDepositNew_ViewBinding implements Unbinder {
    private ActivityDepositNew target;
    /**
     * These four views are held here, not on the activity, so unbind can still reach them to
     * remove their listeners.
     */
    private View viewRule;
    private View viewRefoundStatus;
    private View viewChangeDeposite;
    private View viewRefundDeposite;

    @UiThread
    public ActivityDepositNew_ViewBinding(final ActivityDepositNew target, View source) {
        this.target = target;

        View view;
        // The rules text is both a field and a click target, so it is looked up once and then
        // cast.
        view = Utils.findRequiredView(source, R.id.tv_deposite_rule, "field 'tvRules' and method 'toRule'");
        target.tvRules = Utils.castView(view, R.id.tv_deposite_rule, "field 'tvRules'", TextView.class);
        this.viewRule = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.toRule();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_refound_status, "field 'tvRefoundStatus' and method 'refoundStatus'");
        target.tvRefoundStatus = Utils.castView(view, R.id.tv_refound_status, "field 'tvRefoundStatus'", TextView.class);
        this.viewRefoundStatus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.refoundStatus();
            }
        });
        target.tvValueDeposite = Utils.findRequiredViewAsType(source, R.id.tv_value_deposite, "field 'tvValueDeposite'", TextView.class);
        target.llayRights = Utils.findRequiredViewAsType(source, R.id.llay_rights, "field 'llayRights'", LinearLayout.class);
        // Only a method is bound to this id, so the description names no field and nothing is
        // assigned to the target.
        view = Utils.findRequiredView(source, R.id.tv_change_deposite, "method 'changeDeposite'");
        this.viewChangeDeposite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.changeDeposite();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_refund_deposite, "method 'refundDeposite'");
        this.viewRefundDeposite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.refundDeposite();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityDepositNew target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first means a second unbind throws instead of running cleanup again.
        this.target = null;

        target.tvRules = null;
        target.tvRefoundStatus = null;
        target.tvValueDeposite = null;
        target.llayRights = null;

        // Listeners are removed after the target fields are cleared, using the view references
        // this binding kept.
        this.viewRule.setOnClickListener(null);
        this.viewRule = null;
        this.viewRefoundStatus.setOnClickListener(null);
        this.viewRefoundStatus = null;
        this.viewChangeDeposite.setOnClickListener(null);
        this.viewChangeDeposite = null;
        this.viewRefundDeposite.setOnClickListener(null);
        this.viewRefundDeposite = null;
    }
}
