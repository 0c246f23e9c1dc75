/*
 * ButterKnife binding for an order-alert card fragment. The constructor fills thirteen view fields
 * from the fragment layout, and unbind sets all of them back to null. Twelve lookups are required
 * and throw with a message naming the field when the id is missing or the view has the wrong type.
 * mViewHalfTransparent is looked up without that check, so layouts without its id leave it null. A
 * second unbind throws IllegalStateException because target is already cleared.
 */
package com.velvafen.mobile.land.card.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.view.CornerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.velvafen.mobile.land.R;

public final class FragmentLandOrderAlert_ViewBinding implements Unbinder {
    public FragmentLandOrderAlert target;

    public FragmentLandOrderAlert_ViewBinding(FragmentLandOrderAlert target, View source) {
        this.target = target;

        target.mTvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'mTvOrderTime'", TextView.class);
        target.mVFetchFinishTime = Utils.findRequiredViewAsType(source, R.id.tvTimeLimt, "field 'mVFetchFinishTime'", TextView.class);
        target.mLayoutPanel = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mLayoutPanel'", SlidingUpPanelLayout.class);
        target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
        target.mTvAcceptOrder = Utils.findRequiredViewAsType(source, R.id.tv_accept_order, "field 'mTvAcceptOrder'", TextView.class);
        target.mLlAcceptOrder = Utils.findRequiredViewAsType(source, R.id.ll_accept_order, "field 'mLlAcceptOrder'", LinearLayout.class);
        target.mTvAcceptOrderSecond = Utils.findRequiredViewAsType(source, R.id.tv_accept_order_second, "field 'mTvAcceptOrderSecond'", TextView.class);
        target.mTvToggle = Utils.findRequiredViewAsType(source, R.id.tv_toggle, "field 'mTvToggle'", TextView.class);
        // Plain findViewById returns null for an absent id instead of throwing, so fragment code
        // must allow this field to be null.
        target.mViewHalfTransparent = source.findViewById(R.id.view_half_transparent);
        target.mViewLeftCorner = Utils.findRequiredViewAsType(source, R.id.view_left_corner, "field 'mViewLeftCorner'", CornerView.class);
        target.mViewRightCorner = Utils.findRequiredViewAsType(source, R.id.view_right_corner, "field 'mViewRightCorner'", CornerView.class);
        target.mTvIgnore = Utils.findRequiredViewAsType(source, R.id.tv_refuse, "field 'mTvIgnore'", TextView.class);
        target.mTvDistanceFirstOrder = Utils.findRequiredViewAsType(source, R.id.tv_distance_first_order, "field 'mTvDistanceFirstOrder'", TextView.class);
    }

    @Override
    public void unbind() {
        FragmentLandOrderAlert target = this.target;
        // Guards against unbinding twice; after the first call target is null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvOrderTime = null;
        target.mVFetchFinishTime = null;
        target.mLayoutPanel = null;
        target.mIvArrow = null;
        target.mTvAcceptOrder = null;
        target.mLlAcceptOrder = null;
        target.mTvAcceptOrderSecond = null;
        target.mTvToggle = null;
        target.mViewHalfTransparent = null;
        target.mViewLeftCorner = null;
        target.mViewRightCorner = null;
        target.mTvIgnore = null;
        target.mTvDistanceFirstOrder = null;
    }
}
