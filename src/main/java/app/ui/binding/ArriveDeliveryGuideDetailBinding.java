/*
 * Typed view holder for a layout that embeds three included sub-layouts, each wrapped in its own
 * binding class. bind checks the ids in a fixed order; for each included layout it calls that
 * binding's bind right away, before the remaining outer lookups. inflate creates the layout,
 * attaches it to the parent if asked, and then binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.velvafen.mobile.delivery.R;

public final class ArriveDeliveryGuideDetailBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView ivClose;

    /**
     * Stores the binding of an included layout rather than the raw view, so its children are
     * reached through it.
     */
    @NonNull
    public final NavigationAddressBinding layoutAddressCard;

    @NonNull
    public final ExceptionFeedbackBinding layoutFeedback;

    @NonNull
    public final ImageStepsHintBinding layoutImageContent;

    @NonNull
    public final NestedScrollView scrollContent;

    @NonNull
    public final TextView tvBottomHint;

    public ArriveDeliveryGuideDetailBinding(@NonNull LinearLayout root,
            @NonNull ImageView ivClose, @NonNull NavigationAddressBinding layoutAddressCard,
            @NonNull ExceptionFeedbackBinding layoutFeedback,
            @NonNull ImageStepsHintBinding layoutImageContent,
            @NonNull NestedScrollView scrollContent, @NonNull TextView tvBottomHint) {
        this.root = root;
        this.ivClose = ivClose;
        this.layoutAddressCard = layoutAddressCard;
        this.layoutFeedback = layoutFeedback;
        this.layoutImageContent = layoutImageContent;
        this.scrollContent = scrollContent;
        this.tvBottomHint = tvBottomHint;
    }

    @NonNull
    public static ArriveDeliveryGuideDetailBinding bind(@NonNull View rootView) {
        // id tracks the last id tried, so the error below names the first missing outer view.
        int id;
        missingId: {
            id = R.id.iv_close;
            ImageView ivClose = rootView.findViewById(id);
            if (ivClose != null) {
                id = R.id.layout_address_card;
                View layoutAddressCard = rootView.findViewById(id);
                if (layoutAddressCard != null) {
                    // The nested bind runs before the later lookups, so anything it throws stops
                    // this method before those lookups are tried.
                    NavigationAddressBinding _layoutAddressCard = NavigationAddressBinding.bind(layoutAddressCard);
                    id = R.id.layout_feedback;
                    View layoutFeedback = rootView.findViewById(id);
                    if (layoutFeedback != null) {
                        ExceptionFeedbackBinding _layoutFeedback = ExceptionFeedbackBinding.bind(layoutFeedback);
                        id = R.id.layout_image_content;
                        View layoutImageContent = rootView.findViewById(id);
                        if (layoutImageContent != null) {
                            ImageStepsHintBinding _layoutImageContent = ImageStepsHintBinding.bind(layoutImageContent);
                            id = R.id.scroll_content;
                            NestedScrollView scrollContent = rootView.findViewById(id);
                            if (scrollContent != null) {
                                id = R.id.tv_bottom_hint;
                                TextView tvBottomHint = rootView.findViewById(id);
                                if (tvBottomHint != null) {
                                    // The root is cast to LinearLayout only after every lookup has
                                    // succeeded.
                                    return new ArriveDeliveryGuideDetailBinding((LinearLayout) rootView, ivClose, _layoutAddressCard, _layoutFeedback, _layoutImageContent, scrollContent, tvBottomHint);
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the resource name of the missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ArriveDeliveryGuideDetailBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot set to false lets the parent supply the layout params while
        // still returning the new root rather than the parent.
        View root = inflater.inflate(R.layout.dialog_order_detail_arrive_delivery_guide_detail_view, parent, false);
        if (attachToParent) {
            // Added at the end of the parent only on request.
            parent.addView(root);
        }
        // bind runs after attaching, so if it throws, the view has already been added to the
        // parent.
        return bind(root);
    }
}
