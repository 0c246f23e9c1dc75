/*
 * Binds an order alert fragment to its inflated layout and wires two click actions. The
 * constructor finds a long list of required views by id, casts most of them to their expected
 * widget types and assigns them to fields on the fragment. It attaches debounced click listeners
 * that forward to the fragment's go2FeedbackPage() and clickToggle(). The two clickable views are
 * also kept in this binding's own fields. unbind() nulls every fragment field, detaches both
 * listeners and drops the kept views. It is valid once per binding; the fragment fields must not
 * be used after it runs.
 */
package com.velvafen.mobile.delivery.order.card.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.ExponentialOrderTagView;
import com.velvafen.mobile.delivery.view.CornerView;
import com.velvafen.mobile.delivery.view.ExponentialScoreView;
import com.velvafen.mobile.delivery.view.RecommendIndexBonusTimeTextView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.pelbeza.commons.view.FlowLayout;

/**
 * State is split between the fragment, which holds the looked-up views, and this object, which
 * holds the target plus the two views carrying listeners.
 */
public class FragmentOrderAlert_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind; a null value means the bindings were
     * already released.
     */
    public FragmentOrderAlert target;
    /**
     * Kept only so unbind can remove the feedback click listener; the fragment's own tvFeedback
     * field is nulled separately.
     */
    public View viewFeedback;
    /**
     * The toggle view has no matching fragment field, so this reference is the only way unbind can
     * reach it to detach its listener.
     */
    public View viewToggle;

    /**
     * The fragment parameter is final because both anonymous listeners capture it. Any missing or
     * wrongly typed view throws IllegalStateException with the quoted description, stopping
     * binding partway with earlier fields already assigned.
     */
    public FragmentOrderAlert_ViewBinding(final FragmentOrderAlert fragmentOrderAlert, View view) {
        this.target = fragmentOrderAlert;
        fragmentOrderAlert.flTags = Utils.findRequiredViewAsType(view, R.id.flay_tags, "field 'flTags'", FlowLayout.class);
        fragmentOrderAlert.tvDeliverFee = Utils.findRequiredViewAsType(view, R.id.tv_deliver_fee, "field 'tvDeliverFee'", TextView.class);
        fragmentOrderAlert.tvOrderTime = Utils.findRequiredViewAsType(view, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
        fragmentOrderAlert.tvOrderDynamicTime = Utils.findRequiredViewAsType(view, R.id.tv_order_dynamic_time, "field 'tvOrderDynamicTime'", TextView.class);
        fragmentOrderAlert.tvOrderDistance = Utils.findRequiredViewAsType(view, R.id.tv_order_distance, "field 'tvOrderDistance'", TextView.class);
        fragmentOrderAlert.tvOrderWeight = Utils.findRequiredViewAsType(view, R.id.tv_order_weight, "field 'tvOrderWeight'", TextView.class);
        fragmentOrderAlert.tvDeliverRequirement = Utils.findRequiredViewAsType(view, R.id.tv_deliver_requirement, "field 'tvDeliverRequirement'", TextView.class);
        fragmentOrderAlert.tvShopName = Utils.findRequiredViewAsType(view, R.id.supplier_shop_name_tv, "field 'tvShopName'", TextView.class);
        fragmentOrderAlert.tvDistanceBetweenYou = Utils.findRequiredViewAsType(view, R.id.distance_between_you_tv, "field 'tvDistanceBetweenYou'", TextView.class);
        fragmentOrderAlert.tvShopAddress = Utils.findRequiredViewAsType(view, R.id.supplier_shop_address_tv, "field 'tvShopAddress'", TextView.class);
        fragmentOrderAlert.tvReceiverAddress = Utils.findRequiredViewAsType(view, R.id.receiver_address_tv, "field 'tvReceiverAddress'", TextView.class);
        fragmentOrderAlert.tvOrderId = Utils.findRequiredViewAsType(view, R.id.tv_order_id, "field 'tvOrderId'", TextView.class);
        fragmentOrderAlert.tvOrderDesc = Utils.findRequiredViewAsType(view, R.id.tv_order_desc, "field 'tvOrderDesc'", TextView.class);
        fragmentOrderAlert.layoutPanel = Utils.findRequiredViewAsType(view, R.id.sliding_layout, "field 'layoutPanel'", SlidingUpPanelLayout.class);
        fragmentOrderAlert.ivArrow = Utils.findRequiredViewAsType(view, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
        fragmentOrderAlert.tvAcceptOrder = Utils.findRequiredViewAsType(view, R.id.tv_accept_order, "field 'tvAcceptOrder'", TextView.class);
        fragmentOrderAlert.llAcceptOrder = Utils.findRequiredViewAsType(view, R.id.ll_accept_order, "field 'llAcceptOrder'", LinearLayout.class);
        fragmentOrderAlert.tvAcceptOrderSecond = Utils.findRequiredViewAsType(view, R.id.tv_accept_order_second, "field 'tvAcceptOrderSecond'", TextView.class);
        fragmentOrderAlert.tvToggle = Utils.findRequiredViewAsType(view, R.id.tv_toggle, "field 'tvToggle'", TextView.class);
        fragmentOrderAlert.llPanelContent = Utils.findRequiredViewAsType(view, R.id.ll_panel_content, "field 'llPanelContent'", LinearLayout.class);
        fragmentOrderAlert.flPanelToggle = Utils.findRequiredViewAsType(view, R.id.fl_panel_toggle, "field 'flPanelToggle'", FrameLayout.class);
        fragmentOrderAlert.rootContainer = Utils.findRequiredViewAsType(view, R.id.container, "field 'rootContainer'", FrameLayout.class);
        // The untyped lookups here and for vTiroPrompt and vRedPacket accept any View, so those
        // fields only need View methods such as visibility.
        fragmentOrderAlert.viewHalfTransparent = Utils.findRequiredView(view, R.id.view_half_transparent, "field 'viewHalfTransparent'");
        fragmentOrderAlert.viewLeftCorner = Utils.findRequiredViewAsType(view, R.id.view_left_corner, "field 'viewLeftCorner'", CornerView.class);
        fragmentOrderAlert.viewRightCorner = Utils.findRequiredViewAsType(view, R.id.view_right_corner, "field 'viewRightCorner'", CornerView.class);
        fragmentOrderAlert.scrollView = Utils.findRequiredViewAsType(view, R.id.scroll, "field 'scrollView'", ScrollView.class);
        fragmentOrderAlert.ivOrderLabel = Utils.findRequiredViewAsType(view, R.id.iv_order_label, "field 'ivOrderLabel'", ImageView.class);
        // One lookup serves both a field and a click method, so the description names both; a
        // missing view reports both uses in one error.
        View feedback = Utils.findRequiredView(view, R.id.tv_feedback, "field 'tvFeedback' and method 'go2FeedbackPage'");
        // castView checks the already-found view against TextView and reports the field name if
        // the layout used another type.
        fragmentOrderAlert.tvFeedback = Utils.castView(feedback, R.id.tv_feedback, "field 'tvFeedback'", TextView.class);
        // Stored before the listener is set so unbind has the exact view to detach.
        this.viewFeedback = feedback;
        // The debouncing listener ignores further taps until its posted re-enable runs, so a quick
        // double tap opens the feedback page once rather than twice.
        feedback.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                // Calls the fragment captured at construction; this only stops happening once
                // unbind removes the listener.
                fragmentOrderAlert.go2FeedbackPage();
            }
        });
        // Plain field lookups resume here; their order relative to the feedback binding only
        // matters for which fields are already set if a later lookup throws.
        fragmentOrderAlert.tvRefuse = Utils.findRequiredViewAsType(view, R.id.tv_refuse, "field 'tvRefuse'", TextView.class);
        fragmentOrderAlert.llHeader = Utils.findRequiredViewAsType(view, R.id.ll_header, "field 'llHeader'", LinearLayout.class);
        fragmentOrderAlert.tvAcceptTip = Utils.findRequiredViewAsType(view, R.id.tv_accept_tip, "field 'tvAcceptTip'", TextView.class);
        fragmentOrderAlert.ivRecommendTag = Utils.findRequiredViewAsType(view, R.id.iv_recommend_tag, "field 'ivRecommendTag'", ImageView.class);
        fragmentOrderAlert.transferAddPrice = Utils.findRequiredViewAsType(view, R.id.tv_transfer_order_alert_listener_card_add_price, "field 'transferAddPrice'", TextView.class);
        fragmentOrderAlert.vTiroPrompt = Utils.findRequiredView(view, R.id.ll_tiro_prompt, "field 'vTiroPrompt'");
        fragmentOrderAlert.tvAlertHelpBuyTag = Utils.findRequiredViewAsType(view, R.id.tv_alert_help_buy_tag, "field 'tvAlertHelpBuyTag'", TextView.class);
        fragmentOrderAlert.vRedPacket = Utils.findRequiredView(view, R.id.iv_alert_red_packet, "field 'vRedPacket'");
        fragmentOrderAlert.tvOrderPrepay = Utils.findRequiredViewAsType(view, R.id.tv_order_prepay, "field 'tvOrderPrepay'", TextView.class);
        fragmentOrderAlert.tvFeeExtra = Utils.findRequiredViewAsType(view, R.id.tv_fee_extra, "field 'tvFeeExtra'", TextView.class);
        fragmentOrderAlert.ivFeeExtra = Utils.findRequiredViewAsType(view, R.id.iv_fee_extra, "field 'ivFeeExtra'", ImageView.class);
        fragmentOrderAlert.exponentialScoreView = Utils.findRequiredViewAsType(view, R.id.exponential_score_view, "field 'exponentialScoreView'", ExponentialScoreView.class);
        fragmentOrderAlert.ivInShopOrderAlert = Utils.findRequiredViewAsType(view, R.id.bg_inshop_order_alert, "field 'ivInShopOrderAlert'", ImageView.class);
        fragmentOrderAlert.tvDistanceFirstOrder = Utils.findRequiredViewAsType(view, R.id.tv_distance_first_order, "field 'tvDistanceFirstOrder'", TextView.class);
        fragmentOrderAlert.ivNewGuyOrderTag = Utils.findRequiredViewAsType(view, R.id.iv_new_guy_order, "field 'ivNewGuyOrderTag'", ImageView.class);
        fragmentOrderAlert.llRecommendIndexBonus = Utils.findRequiredViewAsType(view, R.id.ll_recommend_index_bonus, "field 'llRecommendIndexBonus'", LinearLayout.class);
        fragmentOrderAlert.recommendIndexBonusTimeTextView = Utils.findRequiredViewAsType(view, R.id.tv_recommend_index_bonus_countdown, "field 'recommendIndexBonusTimeTextView'", RecommendIndexBonusTimeTextView.class);
        fragmentOrderAlert.recommendIndexBonusTitle = Utils.findRequiredViewAsType(view, R.id.tv_recommend_index_bonus_title, "field 'recommendIndexBonusTitle'", TextView.class);
        fragmentOrderAlert.exponentialScoreRewardTipView = Utils.findRequiredViewAsType(view, R.id.alert_exponential_score_reward, "field 'exponentialScoreRewardTipView'", ExponentialOrderTagView.class);
        fragmentOrderAlert.ivLoading = Utils.findRequiredViewAsType(view, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
        fragmentOrderAlert.llMatchingOrder = Utils.findRequiredViewAsType(view, R.id.ll_matching_order, "field 'llMatchingOrder'", LinearLayout.class);
        // Bound by id purely for its click behaviour; no fragment field receives it.
        View toggle = Utils.findRequiredView(view, R.id.ll_toggle, "method 'clickToggle'");
        this.viewToggle = toggle;
        // Uses the same debouncing behaviour as the feedback listener, so rapid taps on the toggle
        // forward one clickToggle() call per debounce window.
        toggle.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                fragmentOrderAlert.clickToggle();
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // Read into a local so the null check and the clearing below act on the same reference.
        FragmentOrderAlert fragmentOrderAlert = this.target;
        if (fragmentOrderAlert != null) {
            // Clearing target first makes a second unbind take the throwing branch even if a later
            // step fails.
            this.target = null;
            // Fields are nulled in the same order they were bound, covering every fragment field
            // the constructor assigned.
            fragmentOrderAlert.flTags = null;
            fragmentOrderAlert.tvDeliverFee = null;
            fragmentOrderAlert.tvOrderTime = null;
            fragmentOrderAlert.tvOrderDynamicTime = null;
            fragmentOrderAlert.tvOrderDistance = null;
            fragmentOrderAlert.tvOrderWeight = null;
            fragmentOrderAlert.tvDeliverRequirement = null;
            fragmentOrderAlert.tvShopName = null;
            fragmentOrderAlert.tvDistanceBetweenYou = null;
            fragmentOrderAlert.tvShopAddress = null;
            fragmentOrderAlert.tvReceiverAddress = null;
            fragmentOrderAlert.tvOrderId = null;
            fragmentOrderAlert.tvOrderDesc = null;
            fragmentOrderAlert.layoutPanel = null;
            fragmentOrderAlert.ivArrow = null;
            fragmentOrderAlert.tvAcceptOrder = null;
            fragmentOrderAlert.llAcceptOrder = null;
            fragmentOrderAlert.tvAcceptOrderSecond = null;
            fragmentOrderAlert.tvToggle = null;
            fragmentOrderAlert.llPanelContent = null;
            fragmentOrderAlert.flPanelToggle = null;
            fragmentOrderAlert.rootContainer = null;
            fragmentOrderAlert.viewHalfTransparent = null;
            fragmentOrderAlert.viewLeftCorner = null;
            fragmentOrderAlert.viewRightCorner = null;
            fragmentOrderAlert.scrollView = null;
            fragmentOrderAlert.ivOrderLabel = null;
            // tvFeedback is nulled with the other fields, but its listener stays attached until
            // viewFeedback is cleared below.
            fragmentOrderAlert.tvFeedback = null;
            fragmentOrderAlert.tvRefuse = null;
            fragmentOrderAlert.llHeader = null;
            fragmentOrderAlert.tvAcceptTip = null;
            fragmentOrderAlert.ivRecommendTag = null;
            fragmentOrderAlert.transferAddPrice = null;
            fragmentOrderAlert.vTiroPrompt = null;
            fragmentOrderAlert.tvAlertHelpBuyTag = null;
            fragmentOrderAlert.vRedPacket = null;
            fragmentOrderAlert.tvOrderPrepay = null;
            fragmentOrderAlert.tvFeeExtra = null;
            fragmentOrderAlert.ivFeeExtra = null;
            fragmentOrderAlert.exponentialScoreView = null;
            fragmentOrderAlert.ivInShopOrderAlert = null;
            fragmentOrderAlert.tvDistanceFirstOrder = null;
            fragmentOrderAlert.ivNewGuyOrderTag = null;
            fragmentOrderAlert.llRecommendIndexBonus = null;
            fragmentOrderAlert.recommendIndexBonusTimeTextView = null;
            fragmentOrderAlert.recommendIndexBonusTitle = null;
            fragmentOrderAlert.exponentialScoreRewardTipView = null;
            fragmentOrderAlert.ivLoading = null;
            fragmentOrderAlert.llMatchingOrder = null;
            // Detaching the listener matters because it holds the fragment; without this, a tap
            // after unbind would still call go2FeedbackPage() on a fragment whose views are gone.
            this.viewFeedback.setOnClickListener(null);
            this.viewFeedback = null;
            // Same reasoning for the toggle: removing the listener stops clickToggle() after
            // release and drops the view's reference to the fragment.
            this.viewToggle.setOnClickListener(null);
            this.viewToggle = null;
            return;
        }
        // Thrown when unbind runs again after a previous call already cleared target.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
