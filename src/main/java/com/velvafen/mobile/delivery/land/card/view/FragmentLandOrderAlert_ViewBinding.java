/*
 * Binds the views of an order alert layout into fields of a FragmentLandOrderAlert and wires two
 * click handlers to its methods, then later releases all of it. The constructor looks up each view
 * by id under the given root and stores it in the matching fragment field. For the feedback and
 * toggle views it also attaches debounced listeners and keeps those views here so they can be
 * detached later. unbind is meant to be called once after construction: it nulls every fragment
 * field and removes both listeners, and a second call throws because the stored target is already
 * gone.
 */
package com.velvafen.mobile.delivery.land.card.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.AutoLineTextViewContainerView;
import com.velvafen.mobile.delivery.view.CornerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.pelbeza.commons.view.FlowLayout;

public class FragmentLandOrderAlert_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private FragmentLandOrderAlert target;

  /**
   * Kept only so unbind can remove the listener from the same view it was set on.
   */
  private View feedbackClickView;

  /**
   * The toggle view has no field on the fragment, so this is the only reference through which its
   * listener can be removed.
   */
  private View toggleClickView;

  /**
   * Every lookup is required: a missing id throws with the quoted description naming the field,
   * and a view of the wrong class fails on the cast. Lookups run in order, so a failure partway
   * leaves the earlier fields already set.
   */
  @UiThread
  public FragmentLandOrderAlert_ViewBinding(final FragmentLandOrderAlert target, View source) {
    this.target = target;

    target.mFlTags = Utils.findRequiredViewAsType(source, R.id.flay_tags, "field 'mFlTags'", FlowLayout.class);
    target.mTvDeliverFee = Utils.findRequiredViewAsType(source, R.id.tv_deliver_fee, "field 'mTvDeliverFee'", TextView.class);
    target.mTvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'mTvOrderTime'", TextView.class);
    target.mVFetchFinishTime = Utils.findRequiredViewAsType(source, R.id.v_fetch_and_finish_time, "field 'mVFetchFinishTime'", AutoLineTextViewContainerView.class);
    target.mTvOrderDistance = Utils.findRequiredViewAsType(source, R.id.tv_order_distance, "field 'mTvOrderDistance'", TextView.class);
    target.mTvDistanceBetweenYou = Utils.findRequiredViewAsType(source, R.id.distance_between_you_tv, "field 'mTvDistanceBetweenYou'", TextView.class);
    target.mTvShopAddress = Utils.findRequiredViewAsType(source, R.id.tv_supplier_address, "field 'mTvShopAddress'", TextView.class);
    target.mTvReceiverName = Utils.findRequiredViewAsType(source, R.id.tv_receiver_name, "field 'mTvReceiverName'", TextView.class);
    target.mTvReceiverAddress = Utils.findRequiredViewAsType(source, R.id.tv_receiver_address, "field 'mTvReceiverAddress'", TextView.class);
    target.mTvOrderDesc = Utils.findRequiredViewAsType(source, R.id.tv_order_desc, "field 'mTvOrderDesc'", TextView.class);
    target.mLayoutPanel = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mLayoutPanel'", SlidingUpPanelLayout.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    target.mTvAcceptOrder = Utils.findRequiredViewAsType(source, R.id.tv_accept_order, "field 'mTvAcceptOrder'", TextView.class);
    target.mLlAcceptOrder = Utils.findRequiredViewAsType(source, R.id.ll_accept_order, "field 'mLlAcceptOrder'", LinearLayout.class);
    target.mTvAcceptOrderSecond = Utils.findRequiredViewAsType(source, R.id.tv_accept_order_second, "field 'mTvAcceptOrderSecond'", TextView.class);
    target.mTvToggle = Utils.findRequiredViewAsType(source, R.id.tv_toggle, "field 'mTvToggle'", TextView.class);
    target.mLlPanelContent = Utils.findRequiredViewAsType(source, R.id.ll_panel_content, "field 'mLlPanelContent'", LinearLayout.class);
    target.mFlPanelToggle = Utils.findRequiredViewAsType(source, R.id.fl_panel_toggle, "field 'mFlPanelToggle'", FrameLayout.class);
    target.mRootContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mRootContainer'", FrameLayout.class);
    // The plain lookup without a type is used because this field takes any View, so no cast is
    // checked.
    target.mViewHalfTransparent = Utils.findRequiredView(source, R.id.view_half_transparent, "field 'mViewHalfTransparent'");
    target.mViewLeftCorner = Utils.findRequiredViewAsType(source, R.id.view_left_corner, "field 'mViewLeftCorner'", CornerView.class);
    target.mViewRightCorner = Utils.findRequiredViewAsType(source, R.id.view_right_corner, "field 'mViewRightCorner'", CornerView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScrollView'", ScrollView.class);
    View view;
    // One lookup serves both the field and the click binding, so the description names both and an
    // error message points at each.
    view = Utils.findRequiredView(source, R.id.tv_feedback, "field 'mTvFeedback' and method 'go2GrabOrderPool'");
    target.mTvFeedback = Utils.castView(view, R.id.tv_feedback, "field 'mTvFeedback'", TextView.class);
    feedbackClickView = view;
    // The debouncing listener drops rapid repeated taps, so a quick double tap calls
    // go2GrabOrderPool only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.go2GrabOrderPool();
      }
    });
    target.mTvIgnore = Utils.findRequiredViewAsType(source, R.id.tv_refuse, "field 'mTvIgnore'", TextView.class);
    target.mLlHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'mLlHeader'", LinearLayout.class);
    target.mTvAcceptTip = Utils.findRequiredViewAsType(source, R.id.tv_accept_tip, "field 'mTvAcceptTip'", TextView.class);
    target.mTvDistanceFirstOrder = Utils.findRequiredViewAsType(source, R.id.tv_distance_first_order, "field 'mTvDistanceFirstOrder'", TextView.class);
    // This view is bound only for its click; nothing is assigned to the fragment.
    view = Utils.findRequiredView(source, R.id.ll_toggle, "method 'clickToggle'");
    toggleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickToggle();
      }
    });
  }

  /**
   * Must be called on a binding whose constructor completed; the fields below are nulled so the
   * fragment no longer holds views from the released layout.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragmentLandOrderAlert target = this.target;
    // Example: the first unbind sets target to null, so a second unbind reads null here and throws
    // IllegalStateException before touching anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlTags = null;
    target.mTvDeliverFee = null;
    target.mTvOrderTime = null;
    target.mVFetchFinishTime = null;
    target.mTvOrderDistance = null;
    target.mTvDistanceBetweenYou = null;
    target.mTvShopAddress = null;
    target.mTvReceiverName = null;
    target.mTvReceiverAddress = null;
    target.mTvOrderDesc = null;
    target.mLayoutPanel = null;
    target.mIvArrow = null;
    target.mTvAcceptOrder = null;
    target.mLlAcceptOrder = null;
    target.mTvAcceptOrderSecond = null;
    target.mTvToggle = null;
    target.mLlPanelContent = null;
    target.mFlPanelToggle = null;
    target.mRootContainer = null;
    target.mViewHalfTransparent = null;
    target.mViewLeftCorner = null;
    target.mViewRightCorner = null;
    target.mScrollView = null;
    target.mTvFeedback = null;
    target.mTvIgnore = null;
    target.mLlHeader = null;
    target.mTvAcceptTip = null;
    target.mTvDistanceFirstOrder = null;

    // The anonymous listener captures the fragment, so clearing it stops the view from keeping the
    // fragment reachable; this must run before the field is nulled or the call would hit a null
    // reference.
    feedbackClickView.setOnClickListener(null);
    feedbackClickView = null;
    toggleClickView.setOnClickListener(null);
    toggleClickView = null;
  }
}
