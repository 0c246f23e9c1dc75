/*
 * Binds the four views of DiscountDialogContentView from an inflated view tree by id, and sets
 * those fields back to null on unbind.
 */
package com.velvafen.mobile.land.view;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.land.R;

public class DiscountDialogContentView_ViewBinding implements Unbinder {
    public DiscountDialogContentView target;

    /**
     * Each lookup throws if the id is missing from source or the view has a different type; the
     * quoted field name goes into the error message.
     */
    public DiscountDialogContentView_ViewBinding(DiscountDialogContentView target, View source) {
        this.target = target;

        target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mDeleteView'", ImageView.class);
        target.mNotUseDiscountLayout = Utils.findRequiredViewAsType(source, R.id.cl_not_use_discount, "field 'mNotUseDiscountLayout'", ConstraintLayout.class);
        target.mNotUseDiscountSelectIcon = Utils.findRequiredViewAsType(source, R.id.iv_not_use_discount_select_icon, "field 'mNotUseDiscountSelectIcon'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_discount_list, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DiscountDialogContentView target = this.target;
        // The first call clears target, so a second unbind throws instead of touching a view that
        // was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDeleteView = null;
        target.mNotUseDiscountLayout = null;
        target.mNotUseDiscountSelectIcon = null;
        target.mRecyclerView = null;
    }
}
