/*
 * Gives typed access to the seventeen views of the task card layout, so callers can reach them
 * without repeated lookups. inflate builds the layout and hands its root to bind. bind looks up
 * each required child by ID in a fixed order and passes them all to the constructor, which only
 * stores them in final fields. The root must be a FrameLayout. A missing child makes bind throw,
 * so it never returns a partly filled binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.taskcard.views.SameDeliveryBar;
import com.velvafen.mobile.delivery.view.taskcard.views.cardmap.CardMapContainerView;
import com.velvafen.mobile.delivery.view.taskcard.views.centers.BasicTaskOrdersContainerView;
import com.velvafen.mobile.delivery.view.taskcard.views.headers.BasicTaskCardHeaderView;
import com.velvafen.mobile.delivery.view.taskcard.views.warningtags.CareTipBarView;
import com.velvafen.mobile.delivery.view.taskcard.views.warningtags.TaskCardHeaderWarningLinesView;

public final class BasicTaskCardBinding {
    /**
     * The root view given to bind, cast to FrameLayout. This class has no getRoot accessor, so
     * callers read this field directly.
     */
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final FrameLayout buttonView;

    @NonNull
    public final LinearLayout cardContent;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final CareTipBarView careTipBarView;

    @NonNull
    public final FrameLayout headerOrderContainer;

    @NonNull
    public final BasicTaskCardHeaderView headerView;

    /**
     * Container of the reservation bubble. The countdown text, left text, right icon, arrow and
     * divider fields are each found by their own ID on the whole root tree, not looked up through
     * this layout object.
     */
    @NonNull
    public final LinearLayout reservationBubbleLayout;

    @NonNull
    public final CardMapContainerView mapViewContainer;

    @NonNull
    public final BasicTaskOrdersContainerView orderCardList;

    @NonNull
    public final SameDeliveryBar sameDeliveryBar;

    @NonNull
    public final TextView reservationCountdownText;

    @NonNull
    public final TextView reservationLeftText;

    @NonNull
    public final ImageView reservationRightIcon;

    @NonNull
    public final View reservationArrowView;

    @NonNull
    public final View reservationDividerView;

    @NonNull
    public final TaskCardHeaderWarningLinesView warningView;

    public BasicTaskCardBinding(@NonNull FrameLayout rootLayout,
            @NonNull FrameLayout buttonView, @NonNull LinearLayout cardContent,
            @NonNull CardView cardView, @NonNull CareTipBarView careTipBarView,
            @NonNull FrameLayout headerOrderContainer, @NonNull BasicTaskCardHeaderView headerView,
            @NonNull LinearLayout reservationBubbleLayout,
            @NonNull CardMapContainerView mapViewContainer,
            @NonNull BasicTaskOrdersContainerView orderCardList,
            @NonNull SameDeliveryBar sameDeliveryBar, @NonNull TextView reservationCountdownText,
            @NonNull TextView reservationLeftText, @NonNull ImageView reservationRightIcon,
            @NonNull View reservationArrowView, @NonNull View reservationDividerView,
            @NonNull TaskCardHeaderWarningLinesView warningView) {
        this.rootLayout = rootLayout;
        this.buttonView = buttonView;
        this.cardContent = cardContent;
        this.cardView = cardView;
        this.careTipBarView = careTipBarView;
        this.headerOrderContainer = headerOrderContainer;
        this.headerView = headerView;
        this.reservationBubbleLayout = reservationBubbleLayout;
        this.mapViewContainer = mapViewContainer;
        this.orderCardList = orderCardList;
        this.sameDeliveryBar = sameDeliveryBar;
        this.reservationCountdownText = reservationCountdownText;
        this.reservationLeftText = reservationLeftText;
        this.reservationRightIcon = reservationRightIcon;
        this.reservationArrowView = reservationArrowView;
        this.reservationDividerView = reservationDividerView;
        this.warningView = warningView;
    }

    @NonNull
    public static BasicTaskCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false even when attaching. Asked to attach, LayoutInflater
        // returns the parent instead of the new view, but bind needs the card's own root. Passing
        // parent still lets the inflater build layout params for it.
        View root = inflater.inflate(R.layout.layout_basic_task_card, parent, false);
        // parent is dereferenced here, so it must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BasicTaskCardBinding bind(@NonNull View rootView) {
        // Resolve each required child; on the first missing one, fall through and report its ID.
        int id;
        // Each failed lookup breaks out of this labeled block and skips the return. id still holds
        // the ID that failed, because it is assigned just before each lookup. If both button_view
        // and warning_view are missing, only button_view is reported, since it is checked first.
        missingId: {
            id = R.id.button_view;
            FrameLayout buttonView = rootView.findViewById(id);
            if (buttonView == null) {
                break missingId;
            }

            id = R.id.card_content;
            LinearLayout cardContent = rootView.findViewById(id);
            if (cardContent == null) {
                break missingId;
            }

            id = R.id.card_view;
            CardView cardView = rootView.findViewById(id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.care_tip_bar_view;
            CareTipBarView careTipBarView = rootView.findViewById(id);
            if (careTipBarView == null) {
                break missingId;
            }

            id = R.id.header_order_container;
            FrameLayout headerOrderContainer = rootView.findViewById(id);
            if (headerOrderContainer == null) {
                break missingId;
            }

            id = R.id.header_view;
            BasicTaskCardHeaderView headerView = rootView.findViewById(id);
            if (headerView == null) {
                break missingId;
            }

            id = R.id.layout_reservation_delivery_bubble;
            LinearLayout reservationBubbleLayout = rootView.findViewById(id);
            if (reservationBubbleLayout == null) {
                break missingId;
            }

            id = R.id.map_view_container;
            CardMapContainerView mapViewContainer = rootView.findViewById(id);
            if (mapViewContainer == null) {
                break missingId;
            }

            id = R.id.order_card_list;
            BasicTaskOrdersContainerView orderCardList = rootView.findViewById(id);
            if (orderCardList == null) {
                break missingId;
            }

            id = R.id.same_delivery_bar;
            SameDeliveryBar sameDeliveryBar = rootView.findViewById(id);
            if (sameDeliveryBar == null) {
                break missingId;
            }

            id = R.id.tv_reservation_delivery_bubble_countdown;
            TextView reservationCountdownText = rootView.findViewById(id);
            if (reservationCountdownText == null) {
                break missingId;
            }

            id = R.id.tv_reservation_delivery_bubble_left;
            TextView reservationLeftText = rootView.findViewById(id);
            if (reservationLeftText == null) {
                break missingId;
            }

            id = R.id.tv_reservation_delivery_bubble_right;
            ImageView reservationRightIcon = rootView.findViewById(id);
            if (reservationRightIcon == null) {
                break missingId;
            }

            id = R.id.view_reservation_delivery_bubble_arrow;
            View reservationArrowView = rootView.findViewById(id);
            if (reservationArrowView == null) {
                break missingId;
            }

            id = R.id.view_reservation_delivery_bubble_divider;
            View reservationDividerView = rootView.findViewById(id);
            if (reservationDividerView == null) {
                break missingId;
            }

            id = R.id.warning_view;
            TaskCardHeaderWarningLinesView warningView = rootView.findViewById(id);
            if (warningView == null) {
                break missingId;
            }

            // Reached only when all sixteen child lookups succeeded. The root cast throws
            // ClassCastException if the view is not a FrameLayout. Arguments must follow the
            // constructor's parameter order.
            return new BasicTaskCardBinding((FrameLayout) rootView, buttonView, cardContent,
                    cardView, careTipBarView, headerOrderContainer, headerView,
                    reservationBubbleLayout, mapViewContainer, orderCardList, sameDeliveryBar,
                    reservationCountdownText, reservationLeftText, reservationRightIcon,
                    reservationArrowView, reservationDividerView, warningView);
        }
        // getResourceName turns the numeric ID left in id into its full resource name, which makes
        // the message readable.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws rather than returning null, so a caller of bind never receives a binding with
        // absent views.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
