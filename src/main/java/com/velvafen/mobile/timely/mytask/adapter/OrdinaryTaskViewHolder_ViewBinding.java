/*
 * Binds the task-list row's views from an inflated item layout onto an OrdinaryTaskViewHolder, and
 * wires four of those views to its click handlers. The constructor looks up each required view by
 * id, casts it to the declared type and assigns it to the holder. The four clickable views are
 * also kept in this object's fields. unbind reverses the work: it nulls the holder's view fields
 * and detaches the four listeners, and it may run only once per binding.
 */
package com.velvafen.mobile.timely.mytask.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.ExponentialOrderTagView;
import com.velvafen.mobile.delivery.view.RefreshListOrderItemView;
import com.velvafen.mobile.ui.view.assignment.CountdownButton;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;
import com.velvafen.mobile.ui.view.button.CommonButtonRelativeLayout;
import com.velvafen.mobile.ui.view.button.PrimarySlideButton;
import com.velvafen.mobile.ui.view.button.SlideButton;

public class OrdinaryTaskViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being populated; unbind sets it to null, and that null is how a second unbind
     * call is detected.
     */
    public OrdinaryTaskViewHolder target;

    /**
     * These view fields exist only so unbind can remove the listeners set on them; the holder
     * keeps its own typed references.
     */
    public View rlContentView;

    public View btnOtherOperationView;

    public View psbtnAcceptView;

    public View ctvOperationRefuseView;

    /**
     * Each lookup throws if the id is missing from source or the view is not of the requested
     * class, and the quoted description goes into the message. A layout that drops one of these
     * ids therefore fails here instead of later with a null field.
     */
    public OrdinaryTaskViewHolder_ViewBinding(final OrdinaryTaskViewHolder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.rl_content, "field 'rlContent' and method 'clickOrderItem'");
        target.rlContent = Utils.castView(view, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
        rlContentView = view;
        // Clicks go through a debouncing listener, so rapid repeated taps on the row do not each
        // reach clickOrderItem.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickOrderItem();
            }
        });
        // vpOrders, like the other plain lookups, gets no listener and so needs no field in this
        // binding.
        target.vpOrders = Utils.findRequiredViewAsType(source, R.id.vp_orders, "field 'vpOrders'", RefreshListOrderItemView.class);
        view = Utils.findRequiredView(source, R.id.btn_anther_action, "field 'btnOtherOperation' and method 'clickRejectAssignOrder'");
        target.btnOtherOperation = Utils
                .castView(view, R.id.btn_anther_action, "field 'btnOtherOperation'", CommonButtonLinearLayout.class);
        btnOtherOperationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickRejectAssignOrder();
            }
        });
        // A plain click on the slide button also triggers clickTakeOrder.
        view = Utils.findRequiredView(source, R.id.psbtn_accept, "field 'psbtnAccept' and method 'clickTakeOrder'");
        target.psbtnAccept = Utils.castView(view, R.id.psbtn_accept, "field 'psbtnAccept'", PrimarySlideButton.class);
        psbtnAcceptView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickTakeOrder();
            }
        });
        target.llAcceptAndAntherAction = Utils
                .findRequiredViewAsType(source, R.id.ll_accept_and_anther_action, "field 'llAcceptAndAntherAction'", LinearLayout.class);
        target.exponentialScoreRewardTipView = Utils
                .findRequiredViewAsType(source, R.id.refresh_list_exponential_score_reward, "field 'exponentialScoreRewardTipView'",
                        ExponentialOrderTagView.class);
        target.llWeakAssignOperationContainer = Utils.
                findRequiredViewAsType(source, R.id.ll_weak_assign_operation_container, "field 'llWeakAssignOperationContainer'",
                        LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ctv_operation_refuse, "field 'ctvOperationRefuse' and method 'operationRefuseOnclick'");
        target.ctvOperationRefuse = Utils
                .castView(view, R.id.ctv_operation_refuse, "field 'ctvOperationRefuse'", CountdownButton.class);
        ctvOperationRefuseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.operationRefuseOnclick();
            }
        });
        target.ctvOperationAccept = Utils
                .findRequiredViewAsType(source, R.id.ctv_operation_accept, "field 'ctvOperationAccept'", CountdownButton.class);
        target.cbrlOperationAccept = Utils
                .findRequiredViewAsType(source, R.id.cbrl_operation_accept, "field 'cbrlOperationAccept'", CommonButtonRelativeLayout.class);
        target.sbtnWeakAssignAccept = Utils
                .findRequiredViewAsType(source, R.id.sbtn_weak_assign_accept, "field 'sbtnWeakAssignAccept'", SlideButton.class);
    }


    @Override
    public void unbind() {
        OrdinaryTaskViewHolder target = this.target;
        // Guards against a second unbind: target is cleared just below, so a repeat call throws
        // instead of running on nulled fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rlContent = null;
        target.vpOrders = null;
        target.btnOtherOperation = null;
        target.psbtnAccept = null;
        target.llAcceptAndAntherAction = null;
        target.exponentialScoreRewardTipView = null;
        target.llWeakAssignOperationContainer = null;
        target.ctvOperationRefuse = null;
        target.ctvOperationAccept = null;
        target.cbrlOperationAccept = null;
        target.sbtnWeakAssignAccept = null;

        // The listeners are removed before the views are dropped because each anonymous listener
        // captures the holder. Detaching them keeps the views from holding it.
        this.rlContentView.setOnClickListener(null);
        this.rlContentView = null;
        this.btnOtherOperationView.setOnClickListener(null);
        this.btnOtherOperationView = null;
        this.psbtnAcceptView.setOnClickListener(null);
        this.psbtnAcceptView = null;
        this.ctvOperationRefuseView.setOnClickListener(null);
        this.ctvOperationRefuseView = null;
    }
}
