/*
 * Looks up the four views of a coupon row by id and assigns them to CouponViewHolder's fields. It
 * fails with an exception if any id is missing from the layout. unbind clears those fields and the
 * target reference, and calling it a second time throws IllegalStateException.
 */
package com.velvafen.mobile.land.collect.batch.batchcollect.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velvafen.mobile.land.R;

import butterknife.internal.Utils;

public final class CouponViewHolder_ViewBinding implements Unbinder {
    public CouponViewHolder target;

    public CouponViewHolder_ViewBinding(CouponViewHolder target, View source) {
        this.target = target;

        // No listeners are attached here; this binding only fills fields.
        target.mCouponDesc = Utils.findRequiredViewAsType(source, R.id.tv_coupon_desc, "field 'mCouponDesc'", TextView.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_left_image, "field 'mImageView'", ImageView.class);
        target.mQuestionView = Utils.findRequiredViewAsType(source, R.id.iv_coupon_question, "field 'mQuestionView'", ImageView.class);
        target.mCouponQuestionLayout = Utils.findRequiredViewAsType(source, R.id.ll_coupon_question, "field 'mCouponQuestionLayout'", LinearLayout.class);

    }

    @Override
    public void unbind() {
        CouponViewHolder target = this.target;
        // target doubles as the cleared marker, so it is nulled before the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mCouponDesc = null;
        target.mImageView = null;
        target.mQuestionView = null;
        target.mCouponQuestionLayout = null;

    }
}
