/*
 * Binds ActivityConfirmId's name and phone texts plus two clickable views. Debounced taps on the
 * confirm button and the give-up link forward to confirmId and giveUpBind. unbind clears the
 * fields and listeners and throws if it is called twice.
 */
package com.velvafen.mobile.android.user.auth;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityConfirmId_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; null marks the bindings as cleared.
     */
    private ActivityConfirmId target;

    private View btnConfirmIdView;
    private View tvGiveUpBindView;

    @UiThread
    public ActivityConfirmId_ViewBinding(final ActivityConfirmId target, View source) {
        this.target = target;

        View view;
        target.tvNameValue = Utils.findRequiredViewAsType(source, R.id.tv_name_value, "field 'tvNameValue'", TextView.class);
        target.tvPhoneValue = Utils.findRequiredViewAsType(source, R.id.tv_phone_value, "field 'tvPhoneValue'", TextView.class);
        // Looked up once as a View and cast afterwards, because this view supplies both the field
        // and the confirmId click.
        view = Utils.findRequiredView(source, R.id.btn_confirm_id, "field 'btnConfirmId' and method 'confirmId'");
        target.btnConfirmId = Utils.castView(view, R.id.btn_confirm_id, "field 'btnConfirmId'", Button.class);
        btnConfirmIdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.confirmId();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_give_up_bind, "field 'tvGiveUpBind' and method 'giveUpBind'");
        target.tvGiveUpBind = Utils.castView(view, R.id.tv_give_up_bind, "field 'tvGiveUpBind'", TextView.class);
        tvGiveUpBindView = view;
        // Debouncing stops a quick double tap from opening the give-up dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.giveUpBind();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulling the target before clearing fields makes a repeated unbind fail fast.
        ActivityConfirmId target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNameValue = null;
        target.tvPhoneValue = null;
        target.btnConfirmId = null;
        target.tvGiveUpBind = null;

        // Detaching the listeners drops the references they hold to the activity.
        btnConfirmIdView.setOnClickListener(null);
        btnConfirmIdView = null;
        tvGiveUpBindView.setOnClickListener(null);
        tvGiveUpBindView = null;
    }
}
