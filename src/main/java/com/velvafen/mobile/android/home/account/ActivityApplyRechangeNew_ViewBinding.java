/*
 * Connects the withdrawal screen's views to ActivityApplyRechangeNew's fields and routes clicks on
 * the change-card and apply buttons to change and apply. The constructor assigns the nine display
 * fields and attaches a debouncing listener to each button. unbind nulls the fields and detaches
 * both listeners, and may run only once.
 */
package com.velvafen.mobile.android.home.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.pelbeza.commons.view.DadaWebView;

public class ActivityApplyRechangeNew_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which marks the bindings as cleared.
     */
    private ActivityApplyRechangeNew activity;
    /**
     * The two buttons have no fields in the activity; their views are kept here only so unbind can
     * remove their listeners.
     */
    private View changeCardView;
    private View applyView;

    @UiThread
    public ActivityApplyRechangeNew_ViewBinding(final ActivityApplyRechangeNew target, View source) {
        this.activity = target;
        target.tvCardDiscrib = Utils.findRequiredViewAsType(source, R.id.tv_card_discrib, "field 'tvCardDiscrib'", TextView.class);
        target.ivCardIcon = Utils.findRequiredViewAsType(source, R.id.iv_card, "field 'ivCardIcon'", ImageView.class);
        target.tvCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'tvCardNumber'", TextView.class);
        target.tvApplyValue = Utils.findRequiredViewAsType(source, R.id.tv_apply_value, "field 'tvApplyValue'", TextView.class);
        target.tvCounterFee = Utils.findRequiredViewAsType(source, R.id.tv_counter_fee, "field 'tvCounterFee'", TextView.class);
        target.tvTimeEstimate = Utils.findRequiredViewAsType(source, R.id.tv_time_estimate, "field 'tvTimeEstimate'", TextView.class);
        target.tvRealFee = Utils.findRequiredViewAsType(source, R.id.tv_real_fee, "field 'tvRealFee'", TextView.class);
        target.webNotice = Utils.findRequiredViewAsType(source, R.id.web_notice, "field 'webNotice'", DadaWebView.class);
        // Bound as a plain View, since the activity only changes its visibility.
        target.viewSeeDetail = Utils.findRequiredView(source, R.id.tv_rest_detail, "field 'viewSeeDetail'");
        View view = Utils.findRequiredView(source, R.id.btn_change_card, "method 'change'");
        this.changeCardView = view;
        // Debouncing ignores repeat clicks until it re-enables itself, so a quick double tap opens
        // the dialog once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.change();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_apply, "method 'apply'");
        this.applyView = view;
        // A debounced double tap calls apply once, so the settlement is committed once per tap
        // sequence.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.apply();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityApplyRechangeNew target = this.activity;
        // A second unbind finds the reference already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            target.tvCardDiscrib = null;
            target.ivCardIcon = null;
            target.tvCardNumber = null;
            target.tvApplyValue = null;
            target.tvCounterFee = null;
            target.tvTimeEstimate = null;
            target.tvRealFee = null;
            target.webNotice = null;
            target.viewSeeDetail = null;
            // Listeners are detached before the views are dropped, so no click reaches the
            // activity after unbinding.
            this.changeCardView.setOnClickListener(null);
            this.changeCardView = null;
            this.applyView.setOnClickListener(null);
            this.applyView = null;
        }
    }
}
