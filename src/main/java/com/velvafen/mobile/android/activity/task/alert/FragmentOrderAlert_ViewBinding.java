/*
 * Connects the order-alert fragment to its inflated layout: the constructor looks up each required
 * view under the given root, casts it and stores it in a field of the fragment, and makes two
 * views forward debounced clicks to fragment methods. unbind undoes this by clearing the same
 * fields and removing both listeners. The fragment fields may be used only between construction
 * and unbind. unbind may run only once.
 */
package com.velvafen.mobile.android.activity.task.alert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.CornerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.pelbeza.commons.view.FlowLayout;

/**
 * Implements Unbinder, so whoever creates the binding keeps it and calls unbind when the
 * fragment's view goes away.
 */
public class FragmentOrderAlert_ViewBinding
implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind relies on the null value to detect a second
     * call.
     */
    private FragmentOrderAlert target;
    /**
     * Kept only so unbind can remove the click listener again; the fragment gets no field for this
     * view object beyond tvFeedback.
     */
    private View feedbackView;
    /**
     * The toggle row has no fragment field at all, so this reference is the only way unbind can
     * reach it.
     */
    private View toggleView;

    /**
     * Must run on the UI thread after the layout is inflated. Each findRequiredViewAsType throws
     * if the id is missing under the root or the view has another type, so binding fails as a
     * whole on the first mismatch. The quoted text only appears in that error message.
     */
    @UiThread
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
        fragmentOrderAlert.tvOrderDesc = Utils.findRequiredViewAsType(view, 2131755731, "field 'tvOrderDesc'", TextView.class);
        fragmentOrderAlert.layoutPanel = Utils.findRequiredViewAsType(view, R.id.sliding_layout, "field 'layoutPanel'", SlidingUpPanelLayout.class);
        fragmentOrderAlert.ivArrow = Utils.findRequiredViewAsType(view, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
        fragmentOrderAlert.tvAcceptOrder = Utils.findRequiredViewAsType(view, R.id.tv_accept_order, "field 'tvAcceptOrder'", TextView.class);
        fragmentOrderAlert.llAcceptOrder = Utils.findRequiredViewAsType(view, R.id.ll_accept_order, "field 'llAcceptOrder'", LinearLayout.class);
        fragmentOrderAlert.tvAcceptOrderSecond = Utils.findRequiredViewAsType(view, R.id.tv_accept_order_second, "field 'tvAcceptOrderSecond'", TextView.class);
        fragmentOrderAlert.tvToggle = Utils.findRequiredViewAsType(view, R.id.tv_toggle, "field 'tvToggle'", TextView.class);
        fragmentOrderAlert.llPanelContent = Utils.findRequiredViewAsType(view, R.id.ll_panel_content, "field 'llPanelContent'", LinearLayout.class);
        fragmentOrderAlert.flPanelToggle = Utils.findRequiredViewAsType(view, R.id.fl_panel_toggle, "field 'flPanelToggle'", FrameLayout.class);
        fragmentOrderAlert.rootContainer = Utils.findRequiredViewAsType(view, R.id.container, "field 'rootContainer'", FrameLayout.class);
        // Bound with findRequiredView and no cast, so the fragment sees it as a plain View.
        fragmentOrderAlert.viewHalfTransparent = Utils.findRequiredView(view, R.id.view_half_transparent, "field 'viewHalfTransparent'");
        fragmentOrderAlert.viewLeftCorner = Utils.findRequiredViewAsType(view, R.id.view_left_corner, "field 'viewLeftCorner'", CornerView.class);
        fragmentOrderAlert.viewRightCorner = Utils.findRequiredViewAsType(view, R.id.view_right_corner, "field 'viewRightCorner'", CornerView.class);
        fragmentOrderAlert.scrollView = Utils.findRequiredViewAsType(view, R.id.scroll, "field 'scrollView'", ScrollView.class);
        fragmentOrderAlert.ivOrderLabel = Utils.findRequiredViewAsType(view, R.id.iv_order_label, "field 'ivOrderLabel'", ImageView.class);
        // One lookup serves both the field and the click handler, and the error text names both
        // uses so a missing view points at either.
        View view2 = Utils.findRequiredView(view, R.id.tv_feedback, "field 'tvFeedback' and method 'go2FeedbackPage'");
        // castView reuses the view already found instead of searching the tree a second time.
        fragmentOrderAlert.tvFeedback = Utils.castView(view2, R.id.tv_feedback, "field 'tvFeedback'", TextView.class);
        this.feedbackView = view2;
        // DebouncingOnClickListener drops clicks that arrive before the pending one has been
        // handled, so a quick double tap calls go2FeedbackPage once.
        view2.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                fragmentOrderAlert.go2FeedbackPage();
            }
        });
        fragmentOrderAlert.tvRefuse = Utils.findRequiredViewAsType(view, R.id.tv_refuse, "field 'tvRefuse'", TextView.class);
        fragmentOrderAlert.llHeader = Utils.findRequiredViewAsType(view, R.id.ll_header, "field 'llHeader'", LinearLayout.class);
        fragmentOrderAlert.tvAcceptTip = Utils.findRequiredViewAsType(view, R.id.tv_accept_tip, "field 'tvAcceptTip'", TextView.class);
        fragmentOrderAlert.ivRecommendTag = Utils.findRequiredViewAsType(view, R.id.iv_recommend_tag, "field 'ivRecommendTag'", ImageView.class);
        fragmentOrderAlert.vTiroPrompt = Utils.findRequiredView(view, R.id.ll_tiro_prompt, "field 'vTiroPrompt'");
        fragmentOrderAlert.tvAlertHelpBuyTag = Utils.findRequiredViewAsType(view, R.id.tv_alert_help_buy_tag, "field 'tvAlertHelpBuyTag'", TextView.class);
        fragmentOrderAlert.vRedPacket = Utils.findRequiredView(view, R.id.iv_alert_red_packet, "field 'vRedPacket'");
        fragmentOrderAlert.tvOrderPrepay = Utils.findRequiredViewAsType(view, R.id.tv_order_prepay, "field 'tvOrderPrepay'", TextView.class);
        fragmentOrderAlert.vDeliverUniqueFee = Utils.findRequiredView(view, R.id.ll_deliver_unique_fee, "field 'vDeliverUniqueFee'");
        fragmentOrderAlert.tvDeliverUniqueFee = Utils.findRequiredViewAsType(view, R.id.tv_deliver_unique_fee, "field 'tvDeliverUniqueFee'", TextView.class);
        fragmentOrderAlert.ivInShopOrderAlert = Utils.findRequiredViewAsType(view, R.id.bg_inshop_order_alert, "field 'ivInShopOrderAlert'", ImageView.class);
        // Bound only for its click; the fragment never gets a reference to this view.
        View view3 = Utils.findRequiredView(view, R.id.ll_toggle, "method 'clickToggle'");
        this.toggleView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                fragmentOrderAlert.clickToggle();
            }
        });
    }

    /**
     * Throws IllegalStateException if called twice. target is cleared before the fields, so a
     * later call fails even if clearing stops part way.
     */
    @Override
    @CallSuper
    public void unbind() {
        FragmentOrderAlert fragmentOrderAlert = this.target;
        if (fragmentOrderAlert == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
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
        fragmentOrderAlert.tvFeedback = null;
        fragmentOrderAlert.tvRefuse = null;
        fragmentOrderAlert.llHeader = null;
        fragmentOrderAlert.tvAcceptTip = null;
        fragmentOrderAlert.ivRecommendTag = null;
        fragmentOrderAlert.vTiroPrompt = null;
        fragmentOrderAlert.tvAlertHelpBuyTag = null;
        fragmentOrderAlert.vRedPacket = null;
        fragmentOrderAlert.tvOrderPrepay = null;
        fragmentOrderAlert.vDeliverUniqueFee = null;
        fragmentOrderAlert.tvDeliverUniqueFee = null;
        fragmentOrderAlert.ivInShopOrderAlert = null;
        // Removing the listeners drops the anonymous classes that capture the fragment, so the
        // views no longer hold it after unbind.
        this.feedbackView.setOnClickListener(null);
        this.feedbackView = null;
        this.toggleView.setOnClickListener(null);
        this.toggleView = null;
    }
}
