/*
 * Binds the views of a BaseActivityNewOrderDetail from a root view into its public fields by id,
 * and wires the invite and back views to jumpToH5Page and onClickBack through ButterKnife's
 * debouncing click listener. unbind reverses this by nulling the fields and detaching both
 * listeners, and can succeed only once.
 */
package com.velvafen.mobile.delivery.order.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.im.view.IMIconButton;
import com.pelbeza.commons.view.ShadowView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BaseActivityNewOrderDetail_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; a null value means the bindings are already released.
     */
    public BaseActivityNewOrderDetail target;

    /**
     * The two clickable views are kept so unbind can detach their listeners after the activity's
     * fields are nulled.
     */
    public View attractView;
    public View backView;

    public BaseActivityNewOrderDetail_ViewBinding(final BaseActivityNewOrderDetail detail, View source) {
        this.target = detail;

        // Each findRequired call throws when the id is absent from source, so every bound view
        // must exist in the layout; the string names the field in that error.
        detail.tvOperation2 = Utils.findRequiredViewAsType(source, R.id.tv_operation_2, "field 'tvOperation2'", TextView.class);
        detail.rlOperation2 = Utils.findRequiredViewAsType(source, R.id.rl_operation_2, "field 'rlOperation2'", RelativeLayout.class);
        detail.svOperation2 = Utils.findRequiredViewAsType(source, R.id.sv_operation_2, "field 'svOperation2'", ShadowView.class);
        detail.vRedPacket = Utils.findRequiredView(source, R.id.iv_red_packet, "field 'vRedPacket'");
        detail.tvOperation1 = Utils.findRequiredViewAsType(source, R.id.tv_operation_1, "field 'tvOperation1'", TextView.class);
        detail.vBottomLayout = Utils.findRequiredViewAsType(source, R.id.fl_bottom_operation, "field 'vBottomLayout'", FrameLayout.class);
        attractView = Utils.findRequiredView(source, R.id.tv_attract_new_user, "field 'tvAttractNewUser' and method 'jumpToH5Page'");
        // castView checks the view already found against TextView instead of looking it up again.
        detail.tvAttractNewUser = Utils.castView(attractView, R.id.tv_attract_new_user, "field 'tvAttractNewUser'", TextView.class);
        attractView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                detail.jumpToH5Page();
            }
        });
        detail.vBack = Utils.findRequiredView(source, R.id.fl_back, "field 'vBack' and method 'onClickBack'");
        // backView is the same object as vBack, kept for unbind.
        backView = detail.vBack;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                detail.onClickBack();
            }
        });
        detail.ivContact = Utils.findRequiredViewAsType(source, R.id.iv_contact, "field 'ivContact'", IMIconButton.class);
    }

    @Override
    public void unbind() {
        BaseActivityNewOrderDetail detail = this.target;
        // A second call throws, because the first set target to null.
        if (detail == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        detail.tvOperation2 = null;
        detail.rlOperation2 = null;
        detail.svOperation2 = null;
        detail.vRedPacket = null;
        detail.tvOperation1 = null;
        detail.vBottomLayout = null;
        detail.tvAttractNewUser = null;
        detail.vBack = null;
        detail.ivContact = null;

        attractView.setOnClickListener(null);
        attractView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
