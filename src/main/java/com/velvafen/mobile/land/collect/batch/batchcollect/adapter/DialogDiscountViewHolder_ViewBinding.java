/*
 * Assigns DialogDiscountViewHolder's text, checkbox and discount views from the row layout by id,
 * throwing if any is missing, and clears them on unbind. A second unbind throws
 * IllegalStateException, since the first one nulls the target.
 */
package com.velvafen.mobile.land.collect.batch.batchcollect.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velvafen.mobile.land.R;

import butterknife.internal.Utils;

public class DialogDiscountViewHolder_ViewBinding implements Unbinder {
    public DialogDiscountViewHolder target;

    public DialogDiscountViewHolder_ViewBinding(DialogDiscountViewHolder target, View source) {
        this.target = target;

        // Field-only bindings; the holder attaches its own listeners in bindData.
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.tv_discount_desc, "field 'mTextView'", TextView.class);
        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.cbCoupon, "field 'mCheckBox'", CheckBox.class);
        target.mDiscountNum = Utils.findRequiredViewAsType(source, R.id.tvDiscountNum, "field 'mDiscountNum'", TextView.class);

    }

    @Override
    public void unbind() {
        DialogDiscountViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTextView = null;
        target.mCheckBox = null;
        target.mDiscountNum = null;

    }
}
