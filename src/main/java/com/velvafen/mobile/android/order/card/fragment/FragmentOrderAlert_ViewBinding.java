/*
 * Connects a FragmentOrderAlert to the views of its layout and later undoes that link. The
 * constructor looks up each view by id under the source view and stores it in the matching
 * fragment field. It also attaches debounced click handlers that call go2FeedbackPage and
 * clickToggle. unbind may run once after that: it nulls every field it set, removes both listeners
 * and drops its fragment reference, and a second call throws IllegalStateException.
 */
package com.velvafen.mobile.android.order.card.fragment;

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

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.CornerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.pelbeza.commons.view.FlowLayout;

public class FragmentOrderAlert_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already cleared.
   */
  private FragmentOrderAlert fragment;

  /**
   * Kept only so unbind can remove the toggle's click listener, since that view has no field on
   * the fragment.
   */
  private View viewToggle;

  /**
   * Holds the same view stored as tvFeedback, so unbind can still remove its listener after
   * tvFeedback is nulled.
   */
  private View viewFeedback;

  /**
   * source must contain every id below. A missing id, or a view of the wrong class, makes the
   * lookup throw IllegalStateException, which leaves the fragment only partly bound.
   */
  @UiThread
  public FragmentOrderAlert_ViewBinding(final FragmentOrderAlert target, View source) {
    this.fragment = target;

    View view;
    // The quoted text only names the field or method in that exception's message.
    target.flTags = Utils.findRequiredViewAsType(source, R.id.flay_tags, "field 'flTags'", FlowLayout.class);
    target.tvDeliverFee = Utils.findRequiredViewAsType(source, R.id.tv_deliver_fee, "field 'tvDeliverFee'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.tvOrderDynamicTime = Utils.findRequiredViewAsType(source, R.id.tv_order_dynamic_time, "field 'tvOrderDynamicTime'", TextView.class);
    target.tvOrderDistance = Utils.findRequiredViewAsType(source, R.id.tv_order_distance, "field 'tvOrderDistance'", TextView.class);
    target.tvOrderWeight = Utils.findRequiredViewAsType(source, R.id.tv_order_weight, "field 'tvOrderWeight'", TextView.class);
    target.tvDeliverRequirement = Utils.findRequiredViewAsType(source, R.id.tv_deliver_requirement, "field 'tvDeliverRequirement'", TextView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.supplier_shop_name_tv, "field 'tvShopName'", TextView.class);
    target.tvDistanceBetweenYou = Utils.findRequiredViewAsType(source, R.id.distance_between_you_tv, "field 'tvDistanceBetweenYou'", TextView.class);
    target.tvShopAddress = Utils.findRequiredViewAsType(source, R.id.supplier_shop_address_tv, "field 'tvShopAddress'", TextView.class);
    target.tvReceiverAddress = Utils.findRequiredViewAsType(source, R.id.receiver_address_tv, "field 'tvReceiverAddress'", TextView.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderId'", TextView.class);
    target.tvOrderDesc = Utils.findRequiredViewAsType(source, R.id.tv_order_desc, "field 'tvOrderDesc'", TextView.class);
    target.layoutPanel = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'layoutPanel'", SlidingUpPanelLayout.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.tvAcceptOrder = Utils.findRequiredViewAsType(source, R.id.tv_accept_order, "field 'tvAcceptOrder'", TextView.class);
    target.llAcceptOrder = Utils.findRequiredViewAsType(source, R.id.ll_accept_order, "field 'llAcceptOrder'", LinearLayout.class);
    target.tvAcceptOrderSecond = Utils.findRequiredViewAsType(source, R.id.tv_accept_order_second, "field 'tvAcceptOrderSecond'", TextView.class);
    target.tvToggle = Utils.findRequiredViewAsType(source, R.id.tv_toggle, "field 'tvToggle'", TextView.class);
    target.llPanelContent = Utils.findRequiredViewAsType(source, R.id.ll_panel_content, "field 'llPanelContent'", LinearLayout.class);
    target.flPanelToggle = Utils.findRequiredViewAsType(source, R.id.fl_panel_toggle, "field 'flPanelToggle'", FrameLayout.class);
    target.rootContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'rootContainer'", FrameLayout.class);
    // viewHalfTransparent, vTiroPrompt, vRedPacket and llFeeExtra are found without a class
    // argument, so no class check is made for them.
    target.viewHalfTransparent = Utils.findRequiredView(source, R.id.view_half_transparent, "field 'viewHalfTransparent'");
    target.viewLeftCorner = Utils.findRequiredViewAsType(source, R.id.view_left_corner, "field 'viewLeftCorner'", CornerView.class);
    target.viewRightCorner = Utils.findRequiredViewAsType(source, R.id.view_right_corner, "field 'viewRightCorner'", CornerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scrollView'", ScrollView.class);
    target.ivOrderLabel = Utils.findRequiredViewAsType(source, R.id.iv_order_label, "field 'ivOrderLabel'", ImageView.class);
    // The feedback view is looked up once, then cast for the field and given the click handler, so
    // both refer to one view.
    view = Utils.findRequiredView(source, R.id.tv_feedback, "field 'tvFeedback' and method 'go2FeedbackPage'");
    target.tvFeedback = Utils.castView(view, R.id.tv_feedback, "field 'tvFeedback'", TextView.class);
    viewFeedback = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so a quick repeat
    // tap does not call go2FeedbackPage again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.go2FeedbackPage();
      }
    });
    target.tvRefuse = Utils.findRequiredViewAsType(source, R.id.tv_refuse, "field 'tvRefuse'", TextView.class);
    target.llHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'llHeader'", LinearLayout.class);
    target.tvAcceptTip = Utils.findRequiredViewAsType(source, R.id.tv_accept_tip, "field 'tvAcceptTip'", TextView.class);
    target.ivRecommendTag = Utils.findRequiredViewAsType(source, R.id.iv_recommend_tag, "field 'ivRecommendTag'", ImageView.class);
    target.vTiroPrompt = Utils.findRequiredView(source, R.id.ll_tiro_prompt, "field 'vTiroPrompt'");
    target.tvAlertHelpBuyTag = Utils.findRequiredViewAsType(source, R.id.tv_alert_help_buy_tag, "field 'tvAlertHelpBuyTag'", TextView.class);
    target.vRedPacket = Utils.findRequiredView(source, R.id.iv_alert_red_packet, "field 'vRedPacket'");
    target.tvOrderPrepay = Utils.findRequiredViewAsType(source, R.id.tv_order_prepay, "field 'tvOrderPrepay'", TextView.class);
    target.llFeeExtra = Utils.findRequiredView(source, R.id.ll_fee_extra, "field 'llFeeExtra'");
    target.tvFeeExtra = Utils.findRequiredViewAsType(source, R.id.tv_fee_extra, "field 'tvFeeExtra'", TextView.class);
    target.ivFeeExtra = Utils.findRequiredViewAsType(source, R.id.iv_fee_extra, "field 'ivFeeExtra'", ImageView.class);
    target.ivInShopOrderAlert = Utils.findRequiredViewAsType(source, R.id.bg_inshop_order_alert, "field 'ivInShopOrderAlert'", ImageView.class);
    target.tvDistanceFirstOrder = Utils.findRequiredViewAsType(source, R.id.tv_distance_first_order, "field 'tvDistanceFirstOrder'", TextView.class);
    target.ivNewGuyOrderTag = Utils.findRequiredViewAsType(source, R.id.iv_new_guy_order, "field 'ivNewGuyOrderTag'", ImageView.class);
    // ll_toggle gets only a click binding, which calls clickToggle.
    view = Utils.findRequiredView(source, R.id.ll_toggle, "method 'clickToggle'");
    viewToggle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToggle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The fragment reference is checked and cleared first, so a repeated unbind fails here instead
    // of nulling fields again.
    FragmentOrderAlert target = this.fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    // After this the fragment no longer points at these views, and any later use of them in the
    // fragment gets a NullPointerException.
    target.flTags = null;
    target.tvDeliverFee = null;
    target.tvOrderTime = null;
    target.tvOrderDynamicTime = null;
    target.tvOrderDistance = null;
    target.tvOrderWeight = null;
    target.tvDeliverRequirement = null;
    target.tvShopName = null;
    target.tvDistanceBetweenYou = null;
    target.tvShopAddress = null;
    target.tvReceiverAddress = null;
    target.tvOrderId = null;
    target.tvOrderDesc = null;
    target.layoutPanel = null;
    target.ivArrow = null;
    target.tvAcceptOrder = null;
    target.llAcceptOrder = null;
    target.tvAcceptOrderSecond = null;
    target.tvToggle = null;
    target.llPanelContent = null;
    target.flPanelToggle = null;
    target.rootContainer = null;
    target.viewHalfTransparent = null;
    target.viewLeftCorner = null;
    target.viewRightCorner = null;
    target.scrollView = null;
    target.ivOrderLabel = null;
    target.tvFeedback = null;
    target.tvRefuse = null;
    target.llHeader = null;
    target.tvAcceptTip = null;
    target.ivRecommendTag = null;
    target.vTiroPrompt = null;
    target.tvAlertHelpBuyTag = null;
    target.vRedPacket = null;
    target.tvOrderPrepay = null;
    target.llFeeExtra = null;
    target.tvFeeExtra = null;
    target.ivFeeExtra = null;
    target.ivInShopOrderAlert = null;
    target.tvDistanceFirstOrder = null;
    target.ivNewGuyOrderTag = null;

    // The listeners are removed through the saved views because the matching fragment field is
    // already null, or never existed for the toggle.
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewToggle.setOnClickListener(null);
    viewToggle = null;
  }
}
