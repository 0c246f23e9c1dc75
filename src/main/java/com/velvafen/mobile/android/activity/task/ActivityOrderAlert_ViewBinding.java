/*
 * Connects ActivityOrderAlert's fields to views in its layout and sends clicks on five views to
 * the activity's handler methods. The constructor resolves each id in source and fails with
 * IllegalStateException on the first view that is missing or of the wrong type. For each clickable
 * view it keeps the view in a private field and installs one of the
 * ActivityOrderAlert_ViewBinding$1 to $5 listeners. unbind reverses this once, nulling every
 * activity field the constructor set and removing the five listeners. A newly bound view therefore
 * has to be added to both methods.
 */
package com.velvafen.mobile.android.activity.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.CornerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.apmem.tools.layouts.FlowLayout;

public class ActivityOrderAlert_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards marks the binding as used up.
     */
    private ActivityOrderAlert target;

    /**
     * Holds the ll_accept_order view so unbind can still clear its listener after
     * target.llAcceptOrder has been nulled.
     */
    private View view2131755563;

    /**
     * Holds the tv_refuse view so unbind can clear the clickRefuse listener after target.tvRefuse
     * is nulled.
     */
    private View view2131755566;

    /**
     * Holds the tv_feedback view so unbind can clear the go2FeedbackPage listener after
     * target.tvFeedback is nulled.
     */
    private View view2131755562;

    /**
     * Holds the iv_close view so unbind can clear the clickClose listener after target.ivClose is
     * nulled.
     */
    private View view2131755571;

    /**
     * Holds the ll_toggle view, which the activity has no field for, so this is the only reference
     * unbind has to remove its clickToggle listener.
     */
    private View view2131755560;

    @UiThread
    public ActivityOrderAlert_ViewBinding(ActivityOrderAlert target) {
        // Without an explicit source view, the lookups search the whole window decor, so the
        // activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityOrderAlert_ViewBinding(final ActivityOrderAlert target, View source) {
        this.target = target;

        View view;
        // Plain fields use findRequiredViewAsType, which casts to the given class and throws if
        // the view is absent or of another type; the description string only feeds the error
        // message.
        target.flTags = Utils.findRequiredViewAsType(source, R.id.flay_tags, "field 'flTags'", FlowLayout.class);
        target.tvDeliverFee = Utils.findRequiredViewAsType(source, R.id.tv_deliver_fee, "field 'tvDeliverFee'", TextView.class);
        target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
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
        // Clickable views are first looked up untyped, so the same View object can be kept
        // privately and given a listener; castView then checks its type for the activity field.
        view = Utils.findRequiredView(source, R.id.ll_accept_order, "field 'llAcceptOrder' and method 'clickAccept'");
        target.llAcceptOrder = Utils.castView(view, R.id.ll_accept_order, "field 'llAcceptOrder'", LinearLayout.class);
        view2131755563 = view;
        // The listener holds both this binding and the activity until unbind removes it from the
        // view.
        view.setOnClickListener(new ActivityOrderAlert_ViewBinding$1(this, target));
        target.tvAcceptOrderSecond = Utils.findRequiredViewAsType(source, R.id.tv_accept_order_second, "field 'tvAcceptOrderSecond'", TextView.class);
        target.tvToggle = Utils.findRequiredViewAsType(source, R.id.tv_toggle, "field 'tvToggle'", TextView.class);
        target.llPanelContent = Utils.findRequiredViewAsType(source, R.id.ll_panel_content, "field 'llPanelContent'", LinearLayout.class);
        target.flPanelToggle = Utils.findRequiredViewAsType(source, R.id.fl_panel_toggle, "field 'flPanelToggle'", FrameLayout.class);
        target.rootContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'rootContainer'", FrameLayout.class);
        // viewHalfTransparent, vDirectSend, vPrepay, vDivider and vGradeScore are bound as plain
        // View, so any widget type at those ids passes.
        target.viewHalfTransparent = Utils.findRequiredView(source, R.id.view_half_transparent, "field 'viewHalfTransparent'");
        target.viewLeftCorner = Utils.findRequiredViewAsType(source, R.id.view_left_corner, "field 'viewLeftCorner'", CornerView.class);
        target.viewRightCorner = Utils.findRequiredViewAsType(source, R.id.view_right_corner, "field 'viewRightCorner'", CornerView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scrollView'", ScrollView.class);
        target.vDirectSend = Utils.findRequiredView(source, R.id.iv_direct_send, "field 'vDirectSend'");
        target.vPrepay = Utils.findRequiredView(source, R.id.ll_prepay, "field 'vPrepay'");
        target.vDivider = Utils.findRequiredView(source, R.id.divider, "field 'vDivider'");
        target.vGradeScore = Utils.findRequiredView(source, R.id.ll_grade_score, "field 'vGradeScore'");
        target.tvGradeScore = Utils.findRequiredViewAsType(source, R.id.tv_grade_score, "field 'tvGradeScore'", TextView.class);
        target.tvPrepay = Utils.findRequiredViewAsType(source, R.id.tv_prepay_money, "field 'tvPrepay'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_feedback, "field 'tvFeedback' and method 'go2FeedbackPage'");
        // castView rejects tv_feedback if it is not a TextView; the untyped lookup above has
        // already shown that it exists.
        target.tvFeedback = Utils.castView(view, R.id.tv_feedback, "field 'tvFeedback'", TextView.class);
        view2131755562 = view;
        view.setOnClickListener(new ActivityOrderAlert_ViewBinding$2(this, target));
        view = Utils.findRequiredView(source, R.id.tv_refuse, "field 'tvRefuse' and method 'clickRefuse'");
        target.tvRefuse = Utils.castView(view, R.id.tv_refuse, "field 'tvRefuse'", TextView.class);
        view2131755566 = view;
        view.setOnClickListener(new ActivityOrderAlert_ViewBinding$3(this, target));
        target.llHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'llHeader'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'clickClose'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        view2131755571 = view;
        view.setOnClickListener(new ActivityOrderAlert_ViewBinding$4(this, target));
        target.tvAcceptTip = Utils.findRequiredViewAsType(source, R.id.tv_accept_tip, "field 'tvAcceptTip'", TextView.class);
        target.ivAssignIcon = Utils.findRequiredViewAsType(source, R.id.iv_assign_icon, "field 'ivAssignIcon'", ImageView.class);
        target.ivRecommendTag = Utils.findRequiredViewAsType(source, R.id.iv_recommend_tag, "field 'ivRecommendTag'", ImageView.class);
        // The map is bound as TextureMapView, so a different map view class at tm_map fails the
        // type check here.
        target.mapView = Utils.findRequiredViewAsType(source, R.id.tm_map, "field 'mapView'", TextureMapView.class);
        // This view gets a handler but no activity field, so the description names only the
        // method.
        view = Utils.findRequiredView(source, R.id.ll_toggle, "method 'clickToggle'");
        view2131755560 = view;
        view.setOnClickListener(new ActivityOrderAlert_ViewBinding$5(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local before this.target is cleared, so the fields below can still be
        // nulled.
        ActivityOrderAlert target = this.target;
        // A second unbind throws here, because the first one nulled this.target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, activity code that touches any of these fields gets a NullPointerException;
        // nulling them lets the views be collected even if the activity object lives on.
        target.flTags = null;
        target.tvDeliverFee = null;
        target.tvOrderTime = null;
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
        target.vDirectSend = null;
        target.vPrepay = null;
        target.vDivider = null;
        target.vGradeScore = null;
        target.tvGradeScore = null;
        target.tvPrepay = null;
        target.tvFeedback = null;
        target.tvRefuse = null;
        target.llHeader = null;
        target.ivClose = null;
        target.tvAcceptTip = null;
        target.ivAssignIcon = null;
        target.ivRecommendTag = null;
        target.mapView = null;

        // Listeners are removed through the private references, because the matching activity
        // fields were nulled above and ll_toggle never had one. This drops each listener's hold on
        // the binding and the activity.
        view2131755563.setOnClickListener(null);
        view2131755563 = null;
        view2131755562.setOnClickListener(null);
        view2131755562 = null;
        view2131755566.setOnClickListener(null);
        view2131755566 = null;
        view2131755571.setOnClickListener(null);
        view2131755571 = null;
        view2131755560.setOnClickListener(null);
        view2131755560 = null;
    }
}
