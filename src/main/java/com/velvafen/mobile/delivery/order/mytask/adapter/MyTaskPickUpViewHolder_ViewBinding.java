/*
 * Wires MyTaskPickUpViewHolder to its row views. The constructor looks up every bound view by id,
 * casting where a type is needed, and attaches debouncing click listeners that forward to
 * clickPickupBtn and pickUpLeftOperation. It keeps the two clicked views so that unbind can detach
 * their listeners, and unbind clears every field it set; it works for one call only.
 */
package com.velvafen.mobile.delivery.order.mytask.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.im.view.IMIconButton;
import com.velvafen.mobile.delivery.newprocess.view.MainProcessActionButtonView;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;
import com.velvafen.mobile.ui.view.button.PrimarySlideButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyTaskPickUpViewHolder_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null marks the bindings as already released.
     */
    public MyTaskPickUpViewHolder target;

    /**
     * Kept only so that unbind can remove the click listener from the right button view.
     */
    public View pickupOrderView;
    public View pickupOrderLeftView;

    public MyTaskPickUpViewHolder_ViewBinding(final MyTaskPickUpViewHolder target, View source) {
        this.target = target;

        target.ivIMBtn = Utils.findRequiredViewAsType(source, R.id.iv_im_my_task_pickup, "field 'ivIMBtn'", IMIconButton.class);
        View view;
        // The same view is stored in pickupOrderBtn and also given the click listener; the
        // description names both uses, so a missing id reports each of them.
        view = Utils.findRequiredView(source, R.id.pickup_order_btn, "field 'pickupOrderBtn' and method 'clickPickupBtn'");
        target.pickupOrderBtn = Utils.castView(view, R.id.pickup_order_btn, "field 'pickupOrderBtn'", PrimarySlideButton.class);
        pickupOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPickupBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.pickup_order_left_btn, "field 'pickupOrderLeftBtn' and method 'pickUpLeftOperation'");
        target.pickupOrderLeftBtn = Utils.castView(view, R.id.pickup_order_left_btn, "field 'pickupOrderLeftBtn'", CommonButtonLinearLayout.class);
        pickupOrderLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pickUpLeftOperation();
            }
        });
        target.pickupOrderLayout = Utils.findRequiredView(source, R.id.pickup_order_ll, "field 'pickupOrderLayout'");
        target.pickupOrderLayoutNew = Utils.findRequiredViewAsType(source, R.id.pickup_order_ll_new, "field 'pickupOrderLayoutNew'", MainProcessActionButtonView.class);
        target.warningBtn = Utils.findRequiredViewAsType(source, R.id.warning_btn, "field 'warningBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        MyTaskPickUpViewHolder target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIMBtn = null;
        target.pickupOrderBtn = null;
        target.pickupOrderLeftBtn = null;
        target.pickupOrderLayout = null;
        target.pickupOrderLayoutNew = null;
        target.warningBtn = null;

        // Listeners are removed after the holder fields are cleared, and then the stored views are
        // dropped.
        pickupOrderView.setOnClickListener(null);
        pickupOrderView = null;
        pickupOrderLeftView.setOnClickListener(null);
        pickupOrderLeftView = null;
    }
}
