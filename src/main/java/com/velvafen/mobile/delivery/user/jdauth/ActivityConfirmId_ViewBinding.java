/*
 * Connects the ActivityConfirmId layout to its fields. The constructor looks up each view by id,
 * casts it and stores it on the target, and gives the confirm button and the give-up link
 * debounced listeners that call confirmId and giveUpBind. unbind clears the fields and both
 * listeners once, and a second call throws.
 */
package com.velvafen.mobile.delivery.user.jdauth;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class ActivityConfirmId_ViewBinding implements Unbinder {
    public ActivityConfirmId target;
    /**
     * Kept so unbind can detach the listeners of the two clickable views.
     */
    public View btnConfirmIdView;
    public View tvGiveUpBindView;

    /**
     * Each lookup is required and fails on a missing id or a wrong type. tvServiceCall is bound
     * last and has no listener.
     */
    public ActivityConfirmId_ViewBinding(final ActivityConfirmId target, View source) {
        this.target = target;

        View view;
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvNameValue = Utils.findRequiredViewAsType(source, R.id.tv_name_value, "field 'tvNameValue'", TextView.class);
        target.tvPhoneValue = Utils.findRequiredViewAsType(source, R.id.tv_phone_value, "field 'tvPhoneValue'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_confirm_id, "field 'btnConfirmId' and method 'confirmId'");
        target.btnConfirmId = Utils.castView(view, R.id.btn_confirm_id, "field 'btnConfirmId'", Button.class);
        btnConfirmIdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirmId();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_give_up_bind, "field 'tvGiveUpBind' and method 'giveUpBind'");
        target.tvGiveUpBind = Utils.castView(view, R.id.tv_give_up_bind, "field 'tvGiveUpBind'", TextView.class);
        tvGiveUpBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.giveUpBind();
            }
        });

        target.tvServiceCall = Utils.findRequiredViewAsType(source, R.id.tv_service_call, "field 'tvServiceCall'", TextView.class);

    }

    /**
     * Nulls target first, so a repeated call throws at the check instead of clearing again.
     */
    @Override
    public void unbind() {
        ActivityConfirmId target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvName = null;
        target.tvNameValue = null;
        target.tvPhoneValue = null;
        target.btnConfirmId = null;
        target.tvGiveUpBind = null;
        target.tvServiceCall = null;

        btnConfirmIdView.setOnClickListener(null);
        btnConfirmIdView = null;
        tvGiveUpBindView.setOnClickListener(null);
        tvGiveUpBindView = null;
    }
}
