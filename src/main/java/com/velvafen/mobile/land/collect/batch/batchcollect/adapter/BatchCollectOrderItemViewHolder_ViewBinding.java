/*
 * Connects BatchCollectOrderItemViewHolder's annotated fields and click handler to views in its
 * row layout, after the parent binding has set up the inherited fields. Both the order info layout
 * and the select icon route taps to selectIconClick. unbind clears the fields and those two
 * listeners before delegating to the parent, and may run only once.
 */
package com.velvafen.mobile.land.collect.batch.batchcollect.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.collect.batch.adapter.CollectOrderItemViewHolder_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BatchCollectOrderItemViewHolder_ViewBinding extends CollectOrderItemViewHolder_ViewBinding {
    /**
     * Held so unbind can reach the holder; null marks the binding as already cleared.
     */
    public BatchCollectOrderItemViewHolder target5;

    /**
     * Kept so unbind can remove the click listeners set on these two views.
     */
    public View orderInfoLayoutView;
    public View selectIconView;

    public BatchCollectOrderItemViewHolder_ViewBinding(final BatchCollectOrderItemViewHolder target, View source) {
        // The parent binds the inherited views first, so the lookups below add only this
        // subclass's fields.
        super(target, source);

        this.target5 = target;

        View view;
        // findRequiredView throws if the id is absent from the layout; the description string
        // names the field and method for that error.
        view = Utils.findRequiredView(source, R.id.order_info_layout, "field 'mOrderInfoLayout' and method 'selectIconClick'");
        target.mOrderInfoLayout = Utils.castView(view, R.id.order_info_layout, "field 'mOrderInfoLayout'",ConstraintLayout.class);
        orderInfoLayoutView = view;
        // DebouncingOnClickListener ignores further clicks until it resets, so a double tap
        // toggles the selection once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectIconClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.select_icon, "field 'mSelectIcon' and method 'selectIconClick'");
        target.mSelectIcon =  Utils.castView(view, R.id.select_icon, "field 'mSelectIcon'", ImageView.class);
        selectIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectIconClick();
            }
        });
        // These four views get fields only, no listeners.
        target.mOrderEdit =  Utils.findRequiredViewAsType(source, R.id.order_edit, "field 'mOrderEdit'", TextView.class);
        target.mDiscountLayout =  Utils.findRequiredViewAsType(source, R.id.cl_coupon_discount_wrapper, "field 'mDiscountLayout'", ConstraintLayout.class);
        target.mDiscountList = Utils.findRequiredViewAsType(source, R.id.rv_discount, "field 'mDiscountList'", RecyclerView.class);
        target.mDiscountArrow = Utils.findRequiredViewAsType(source, R.id.ll_discount_arrow, "field 'mDiscountArrow'", LinearLayout.class);

    }

    @Override
    public void unbind() {
        BatchCollectOrderItemViewHolder target = this.target5;
        // Clearing target5 first makes a second unbind fail with this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target5 = null;
        target.mOrderInfoLayout = null;
        target.mSelectIcon = null;
        target.mOrderEdit = null;
        target.mDiscountLayout = null;
        target.mDiscountList = null;
        target.mDiscountArrow = null;

        // The listeners are removed before super.unbind, so no tap reaches a holder whose fields
        // are now null.
        orderInfoLayoutView.setOnClickListener(null);
        orderInfoLayoutView = null;
        selectIconView.setOnClickListener(null);
        selectIconView = null;

        super.unbind();
    }
}
