/*
 * Collects the views of an order alert panel, whose root is a FrameLayout, into final typed fields
 * so callers can reach them without their own lookups. bind is the only factory: it casts the
 * root, then looks up twenty-one child views by id in a fixed order. On the first lookup that
 * returns null it leaves the labeled block and throws a NullPointerException naming that view's
 * resource. When every lookup succeeds, the root and the views go to the constructor in the same
 * order as its parameters. The root is held twice, as rootView and as rootFrame.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.card.view.OrderAlertHeaderView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.velvafen.mobile.delivery.view.taskcard.views.centers.BasicTaskCardOrderView;
import com.velvafen.mobile.delivery.view.window.StandardLoadingWindowDialog;

public final class OrderAlertPanelBinding {
    /**
     * Same object as rootFrame; both come from the one root passed to bind.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FrameLayout rootFrame;

    @NonNull
    public final FrameLayout panelToggleFrame;

    /**
     * Found through findViewById, whose result must be a View, so this is a View subclass that
     * sits in the panel's own tree.
     */
    @NonNull
    public final StandardLoadingWindowDialog pullTaskLoading;

    @NonNull
    public final ImageView redPacketIcon;

    @NonNull
    public final ImageView arrowIcon;

    @NonNull
    public final ImageView loadingIcon;

    @NonNull
    public final LinearLayout acceptOrderLayout;

    @NonNull
    public final LinearLayout matchingOrderLayout;

    @NonNull
    public final LinearLayout panelContentLayout;

    @NonNull
    public final LinearLayout toggleLayout;

    @NonNull
    public final BasicTaskCardOrderView cardInfoView;

    @NonNull
    public final OrderAlertHeaderView alertHeaderView;

    @NonNull
    public final ScrollView alertScrollView;

    @NonNull
    public final SlidingUpPanelLayout slidingLayout;

    @NonNull
    public final TextView acceptOrderText;

    @NonNull
    public final TextView acceptOrderSecondText;

    @NonNull
    public final TextView acceptTipText;

    @NonNull
    public final TextView acceptingText;

    @NonNull
    public final TextView feedbackText;

    @NonNull
    public final TextView refuseText;

    @NonNull
    public final TextView toggleText;

    /**
     * Typed as a plain View, so any widget with the id view_none satisfies the lookup without a
     * cast failure.
     */
    @NonNull
    public final View noneView;

    /**
     * Takes the root twice and then the twenty-one found views, in the same order as the fields.
     * Seven consecutive parameters are TextView and four are LinearLayout, so swapping two
     * arguments of one type in bind still compiles. Keep bind's argument list matched to this
     * signature when views are added or removed.
     */
    public OrderAlertPanelBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout rootFrame,
                                  @NonNull FrameLayout panelToggleFrame,
                                  @NonNull StandardLoadingWindowDialog pullTaskLoading,
                                  @NonNull ImageView redPacketIcon, @NonNull ImageView arrowIcon,
                                  @NonNull ImageView loadingIcon,
                                  @NonNull LinearLayout acceptOrderLayout,
                                  @NonNull LinearLayout matchingOrderLayout,
                                  @NonNull LinearLayout panelContentLayout,
                                  @NonNull LinearLayout toggleLayout,
                                  @NonNull BasicTaskCardOrderView cardInfoView,
                                  @NonNull OrderAlertHeaderView alertHeaderView,
                                  @NonNull ScrollView alertScrollView,
                                  @NonNull SlidingUpPanelLayout slidingLayout,
                                  @NonNull TextView acceptOrderText,
                                  @NonNull TextView acceptOrderSecondText,
                                  @NonNull TextView acceptTipText, @NonNull TextView acceptingText,
                                  @NonNull TextView feedbackText, @NonNull TextView refuseText,
                                  @NonNull TextView toggleText, @NonNull View noneView) {
        this.rootView = rootView;
        this.rootFrame = rootFrame;
        this.panelToggleFrame = panelToggleFrame;
        this.pullTaskLoading = pullTaskLoading;
        this.redPacketIcon = redPacketIcon;
        this.arrowIcon = arrowIcon;
        this.loadingIcon = loadingIcon;
        this.acceptOrderLayout = acceptOrderLayout;
        this.matchingOrderLayout = matchingOrderLayout;
        this.panelContentLayout = panelContentLayout;
        this.toggleLayout = toggleLayout;
        this.cardInfoView = cardInfoView;
        this.alertHeaderView = alertHeaderView;
        this.alertScrollView = alertScrollView;
        this.slidingLayout = slidingLayout;
        this.acceptOrderText = acceptOrderText;
        this.acceptOrderSecondText = acceptOrderSecondText;
        this.acceptTipText = acceptTipText;
        this.acceptingText = acceptingText;
        this.feedbackText = feedbackText;
        this.refuseText = refuseText;
        this.toggleText = toggleText;
        this.noneView = noneView;
    }

    @NonNull
    public static OrderAlertPanelBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // id always holds the id of the lookup in progress, and after a break it still holds the
        // one that failed. For example, a layout lacking tv_refuse leaves R.id.tv_refuse in id
        // after eighteen successful lookups.
        missingId: {
            // This cast comes before any lookup, so a root that is not a FrameLayout fails with
            // ClassCastException before any missing-view check runs.
            FrameLayout rootFrame = (FrameLayout) rootView;

            id = R.id.fl_panel_toggle;
            FrameLayout panelToggleFrame = rootView.findViewById(id);
            if (panelToggleFrame == null) {
                break missingId;
            }

            id = R.id.fl_pulltaskloading;
            // findViewById's generic result is cast at this assignment. A view with this id but of
            // another type therefore throws ClassCastException here instead of taking the
            // missing-view branch, and the same holds for each typed lookup below.
            StandardLoadingWindowDialog pullTaskLoading = rootView.findViewById(id);
            if (pullTaskLoading == null) {
                break missingId;
            }

            id = R.id.iv_alert_red_packet;
            ImageView redPacketIcon = rootView.findViewById(id);
            if (redPacketIcon == null) {
                break missingId;
            }

            id = R.id.iv_arrow;
            ImageView arrowIcon = rootView.findViewById(id);
            if (arrowIcon == null) {
                break missingId;
            }

            id = R.id.iv_loading;
            ImageView loadingIcon = rootView.findViewById(id);
            if (loadingIcon == null) {
                break missingId;
            }

            id = R.id.ll_accept_order;
            LinearLayout acceptOrderLayout = rootView.findViewById(id);
            if (acceptOrderLayout == null) {
                break missingId;
            }

            id = R.id.ll_matching_order;
            LinearLayout matchingOrderLayout = rootView.findViewById(id);
            if (matchingOrderLayout == null) {
                break missingId;
            }

            id = R.id.ll_panel_content;
            LinearLayout panelContentLayout = rootView.findViewById(id);
            if (panelContentLayout == null) {
                break missingId;
            }

            id = R.id.ll_toggle;
            LinearLayout toggleLayout = rootView.findViewById(id);
            if (toggleLayout == null) {
                break missingId;
            }

            id = R.id.order_alert_card_info_view;
            BasicTaskCardOrderView cardInfoView = rootView.findViewById(id);
            if (cardInfoView == null) {
                break missingId;
            }

            id = R.id.order_alert_header_view;
            OrderAlertHeaderView alertHeaderView = rootView.findViewById(id);
            if (alertHeaderView == null) {
                break missingId;
            }

            id = R.id.order_alert_scroll_view;
            ScrollView alertScrollView = rootView.findViewById(id);
            if (alertScrollView == null) {
                break missingId;
            }

            id = R.id.sliding_layout;
            SlidingUpPanelLayout slidingLayout = rootView.findViewById(id);
            if (slidingLayout == null) {
                break missingId;
            }

            id = R.id.tv_accept_order;
            TextView acceptOrderText = rootView.findViewById(id);
            if (acceptOrderText == null) {
                break missingId;
            }

            id = R.id.tv_accept_order_second;
            TextView acceptOrderSecondText = rootView.findViewById(id);
            if (acceptOrderSecondText == null) {
                break missingId;
            }

            id = R.id.tv_accept_tip;
            TextView acceptTipText = rootView.findViewById(id);
            if (acceptTipText == null) {
                break missingId;
            }

            id = R.id.tv_accepting;
            TextView acceptingText = rootView.findViewById(id);
            if (acceptingText == null) {
                break missingId;
            }

            id = R.id.tv_feedback;
            TextView feedbackText = rootView.findViewById(id);
            if (feedbackText == null) {
                break missingId;
            }

            id = R.id.tv_refuse;
            TextView refuseText = rootView.findViewById(id);
            if (refuseText == null) {
                break missingId;
            }

            id = R.id.tv_toggle;
            TextView toggleText = rootView.findViewById(id);
            if (toggleText == null) {
                break missingId;
            }

            id = R.id.view_none;
            // The last lookup. Control reaches the constructor only after it succeeds, so a partly
            // built binding is never returned.
            View noneView = rootView.findViewById(id);
            if (noneView == null) {
                break missingId;
            }

            // The root is cast again for the rootView parameter. It is the same object already
            // held in rootFrame.
            return new OrderAlertPanelBinding((FrameLayout) rootView, rootFrame, panelToggleFrame,
                    pullTaskLoading, redPacketIcon, arrowIcon, loadingIcon, acceptOrderLayout,
                    matchingOrderLayout, panelContentLayout, toggleLayout, cardInfoView,
                    alertHeaderView, alertScrollView, slidingLayout, acceptOrderText,
                    acceptOrderSecondText, acceptTipText, acceptingText, feedbackText, refuseText,
                    toggleText, noneView);
        }
        // Runs only after a break. getResourceName gives id in package:type/entry form for the
        // message, so in the tv_refuse case traced above the message ends with id/tv_refuse.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
