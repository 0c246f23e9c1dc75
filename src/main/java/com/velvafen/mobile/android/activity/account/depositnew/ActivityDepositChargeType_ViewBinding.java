/*
 * Connects ActivityDepositChargeType to its layout. It finds the three amount text views, the
 * charge label, the balance radio button and the balance row by id in the source view and assigns
 * them to the activity's fields. Debouncing click listeners make a tap on the charge label call
 * charge and a tap on the balance row call checkBanlance. unbind clears those fields and both
 * listeners, and throws if called a second time.
 */
package com.velvafen.mobile.android.activity.account.depositnew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityDepositChargeType_ViewBinding implements Unbinder {
    private ActivityDepositChargeType target;
    /**
     * This view and viewCharge are kept so unbind can remove their click listeners after the
     * activity's fields are cleared.
     */
    private View viewUseBalance;
    private View viewCharge;

    @UiThread
    public ActivityDepositChargeType_ViewBinding(final ActivityDepositChargeType target, View source) {
        this.target = target;

        View view;
        target.tvDepositeValue = Utils.findRequiredViewAsType(source, R.id.tv_deposite_value, "field 'tvDepositeValue'", TextView.class);
        target.tvCurrentDeposite = Utils.findRequiredViewAsType(source, R.id.tv_current_deposit, "field 'tvCurrentDeposite'", TextView.class);
        target.tvBanlance = Utils.findRequiredViewAsType(source, R.id.tv_balacne_value, "field 'tvBanlance'", TextView.class);
        // The charge label is both a field and the click target for charge, so it is looked up
        // once and then cast.
        view = Utils.findRequiredView(source, R.id.tv_deposite_charge, "field 'tvCharge' and method 'charge'");
        target.tvCharge = Utils.castView(view, R.id.tv_deposite_charge, "field 'tvCharge'", TextView.class);
        this.viewCharge = view;
        // DebouncingOnClickListener ignores a click that follows another too closely, so a fast
        // double tap calls charge once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.charge();
            }
        });
        target.rbUseBalance = Utils.findRequiredViewAsType(source, R.id.rb_use_balance, "field 'rbUseBalance'", RadioButton.class);
        view = Utils.findRequiredView(source, R.id.rlay_use_banlance, "field 'rlayUserBanlance' and method 'checkBanlance'");
        // The row is stored as a plain View, so no cast is needed.
        target.rlayUserBanlance = view;
        this.viewUseBalance = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.checkBanlance();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityDepositChargeType target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvDepositeValue = null;
        target.tvCurrentDeposite = null;
        target.tvBanlance = null;
        target.tvCharge = null;
        target.rbUseBalance = null;
        target.rlayUserBanlance = null;

        // Both listeners are removed after the target fields are nulled, using the references held
        // here.
        this.viewCharge.setOnClickListener(null);
        this.viewCharge = null;
        this.viewUseBalance.setOnClickListener(null);
        this.viewUseBalance = null;
    }
}
