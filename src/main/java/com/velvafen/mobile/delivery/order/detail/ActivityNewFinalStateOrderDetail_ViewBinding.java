/*
 * Looks up the views of an order-detail activity's layout by resource id and stores them in the
 * activity's fields. It also hooks two click handlers that call back into the activity. The
 * constructor binds everything from one root view, and unbind reverses that work, so unbind may
 * run at most once.
 */
package com.velvafen.mobile.delivery.order.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velvafen.mobile.delivery.R;
import com.pelbeza.commons.view.ShadowView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityNewFinalStateOrderDetail_ViewBinding implements Unbinder {
    /**
     * Serves as the bound flag: it is null only after unbind, which is how a repeat unbind call is
     * caught.
     */
    public ActivityNewFinalStateOrderDetail target;
    /**
     * Kept only so unbind can later detach the click listener from this same view object.
     */
    public View backView;
    public View attractNewUserView;

    public ActivityNewFinalStateOrderDetail_ViewBinding(final ActivityNewFinalStateOrderDetail target, View source) {
        this.target = target;
        // Every lookup is required: if the id is missing from source or the view has another
        // class, Butter Knife throws here, and the quoted text names the field in that error.
        target.vBottomLayout = Utils.findRequiredViewAsType(source, R.id.fl_bottom_operation, "field 'vBottomLayout'", FrameLayout.class);
        target.tvOperation2 = Utils.findRequiredViewAsType(source, R.id.tv_operation_2, "field 'tvOperation2'", TextView.class);
        target.rlOperation2 = Utils.findRequiredViewAsType(source, R.id.rl_operation_2, "field 'rlOperation2'", RelativeLayout.class);
        target.svOperation2 = Utils.findRequiredViewAsType(source, R.id.sv_operation_2, "field 'svOperation2'", ShadowView.class);
        target.vRedPacket = Utils.findRequiredView(source, R.id.iv_red_packet, "field 'vRedPacket'");
        target.tvOperation1 = Utils.findRequiredViewAsType(source, R.id.tv_operation_1, "field 'tvOperation1'", TextView.class);
        // The description names both the field and the click method, so a missing view reports
        // both uses.
        View back = Utils.findRequiredView(source, R.id.fl_back, "field 'vBack' and method 'onClickBack'");
        target.vBack = back;
        this.backView = back;
        // The debouncing listener drops clicks that arrive before it re-enables itself after a
        // previous click.
        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
        // Found as a plain View and then cast, so the typed field and the listener below share one
        // object.
        View attractNewUser = Utils.findRequiredView(source, R.id.tv_attract_new_user, "field 'tvAttractNewUser' and method 'jumpToH5Page'");
        target.tvAttractNewUser = Utils.castView(attractNewUser, R.id.tv_attract_new_user, "field 'tvAttractNewUser'", TextView.class);
        this.attractNewUserView = attractNewUser;
        attractNewUser.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.jumpToH5Page();
            }
        });
    }

    @Override
    public void unbind() {
        ActivityNewFinalStateOrderDetail activityNewFinalStateOrderDetail = this.target;
        if (activityNewFinalStateOrderDetail == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        activityNewFinalStateOrderDetail.vBottomLayout = null;
        activityNewFinalStateOrderDetail.tvOperation2 = null;
        activityNewFinalStateOrderDetail.rlOperation2 = null;
        activityNewFinalStateOrderDetail.svOperation2 = null;
        activityNewFinalStateOrderDetail.vRedPacket = null;
        activityNewFinalStateOrderDetail.tvOperation1 = null;
        activityNewFinalStateOrderDetail.vBack = null;
        activityNewFinalStateOrderDetail.tvAttractNewUser = null;
        // Detaching the listeners removes the views' hold on the anonymous listeners, which
        // captured the activity through the final target parameter.
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.attractNewUserView.setOnClickListener(null);
        this.attractNewUserView = null;
    }
}
