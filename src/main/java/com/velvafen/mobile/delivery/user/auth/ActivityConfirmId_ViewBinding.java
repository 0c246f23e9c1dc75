/*
 * Connects ActivityConfirmId to its layout. The name, name-value and phone views are assigned by
 * id and type. The confirm button and the give-up link also get click listeners that call
 * confirmId and giveUpBind. unbind nulls the fields, removes both listeners and throws if called
 * twice.
 */
package com.velvafen.mobile.delivery.user.auth;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class ActivityConfirmId_ViewBinding implements Unbinder {
    private ActivityConfirmId target;

    /**
     * Held so unbind can detach the listeners set on these views.
     */
    private View btnView;
    private View giveUpView;

    public ActivityConfirmId_ViewBinding(ActivityConfirmId target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing or has another type.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvNameValue = Utils.findRequiredViewAsType(source, R.id.tv_name_value, "field 'tvNameValue'", TextView.class);
        target.tvPhoneValue = Utils.findRequiredViewAsType(source, R.id.tv_phone_value, "field 'tvPhoneValue'", TextView.class);

        View view = Utils.findRequiredView(source, R.id.btn_confirm_id, "field 'btnConfirmId' and method 'confirmId'");
        target.btnConfirmId = Utils.castView(view, R.id.btn_confirm_id, "field 'btnConfirmId'", Button.class);
        btnView = view;
        // The debouncing listener ignores repeat taps until the current click is handled, so a
        // double tap sends one confirmation.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.confirmId();
            }
        });

        View view1 = Utils.findRequiredView(source, R.id.tv_give_up_bind, "field 'tvGiveUpBind' and method 'giveUpBind'");
        target.tvGiveUpBind = Utils.castView(view1, R.id.tv_give_up_bind, "field 'tvGiveUpBind'", TextView.class);
        giveUpView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.giveUpBind();
            }
        });
    }

    @Override
    public void unbind() {
        ActivityConfirmId target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvNameValue = null;
        target.tvPhoneValue = null;
        target.btnConfirmId = null;
        target.tvGiveUpBind = null;

        // Removing the listeners drops their captured reference to the activity.
        btnView.setOnClickListener(null);
        btnView = null;
        giveUpView.setOnClickListener(null);
        giveUpView = null;
    }
}
