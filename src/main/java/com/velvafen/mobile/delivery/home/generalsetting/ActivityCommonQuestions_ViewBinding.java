/*
 * Wires five views of the rule-list layout to the matching ActivityCommonQuestions handlers. The
 * constructor looks up each view by id, stores it in a field and attaches a click listener that
 * calls the target method. unbind later uses those stored views to detach the listeners. unbind
 * may run only once, because it clears target and checks it on entry.
 */
package com.velvafen.mobile.delivery.home.generalsetting;

import android.view.View;

import butterknife.Unbinder;

import com.velvafen.mobile.delivery.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityCommonQuestions_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, so null here also marks the binding as already released.
     */
    public ActivityCommonQuestions target;

    public View manageView;

    public View bonusRuleView;

    public View insuranceView;

    public View rechangeDescView;

    public View prohibitedRulesView;

    public ActivityCommonQuestions_ViewBinding(final ActivityCommonQuestions target, View source) {
        this.target = target;

        View view;
        // If the id is missing from the layout, the lookup fails, and this description names the
        // method in the error.
        view = Utils.findRequiredView(source, R.id.dada_manage_ll, "method 'onManage'");
        manageView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not open the
        // same page twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onManage();
            }
        });
        view = Utils.findRequiredView(source, R.id.bonus_rule_tv, "method 'bonusRule'");
        bonusRuleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.bonusRule();
            }
        });
        view = Utils.findRequiredView(source, R.id.dispatching_insurance_tv, "method 'insurance'");
        insuranceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.insurance();
            }
        });
        view = Utils.findRequiredView(source, R.id.rechange_desc_tv, "method 'rechangeDesc'");
        rechangeDescView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.rechangeDesc();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_prohibited_rules, "method 'prohibitedRules'");
        prohibitedRulesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.prohibitedRules();
            }
        });
    }

    @Override
    public void unbind() {
        ActivityCommonQuestions target = this.target;
        // A second unbind fails here instead of calling setOnClickListener on fields that are
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Detaching the listener drops its reference to the activity, so the view no longer keeps
        // the activity reachable through it.
        manageView.setOnClickListener(null);
        manageView = null;
        bonusRuleView.setOnClickListener(null);
        bonusRuleView = null;
        insuranceView.setOnClickListener(null);
        insuranceView = null;
        rechangeDescView.setOnClickListener(null);
        rechangeDescView = null;
        prohibitedRulesView.setOnClickListener(null);
        prohibitedRulesView = null;
    }
}
