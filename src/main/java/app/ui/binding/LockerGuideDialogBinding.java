/*
 * Wraps the views of the locker guide dialog layout, whose root is a LinearLayout, in final typed
 * fields. inflate builds R.layout.dialog_delivery_locker_guide_view, optionally adds it to a
 * parent and hands the root to bind. bind looks up six child views in a fixed order and throws a
 * NullPointerException naming the first id it cannot find; otherwise it calls the constructor. The
 * root appears twice, as rootView and as contentLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.detail.view.CabinetFeedbackHelpfulView;

public final class LockerGuideDialogBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final CabinetFeedbackHelpfulView helpfulView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final ImageView lockerImage;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView bottomDescText;

    @NonNull
    public final TextView locationDescText;

    @NonNull
    public final TextView lockerNameText;

    public LockerGuideDialogBinding(@NonNull LinearLayout rootView,
                                    @NonNull CabinetFeedbackHelpfulView helpfulView,
                                    @NonNull ImageView closeButton, @NonNull ImageView lockerImage,
                                    @NonNull LinearLayout contentLayout,
                                    @NonNull TextView bottomDescText,
                                    @NonNull TextView locationDescText,
                                    @NonNull TextView lockerNameText) {
        // Plain assignments with no checks of their own; the non-null guarantee for every argument
        // comes from bind.
        this.rootView = rootView;
        this.helpfulView = helpfulView;
        this.closeButton = closeButton;
        this.lockerImage = lockerImage;
        this.contentLayout = contentLayout;
        this.bottomDescText = bottomDescText;
        this.locationDescText = locationDescText;
        this.lockerNameText = lockerNameText;
    }

    @NonNull
    public static LockerGuideDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the inflater build layout params from
        // the parent without adding the view. Attaching is done by hand below, so the view handed
        // to bind is always the inflated layout and never the parent that an attaching inflate
        // would return.
        View root = inflater.inflate(R.layout.dialog_delivery_locker_guide_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, but it searches only the inflated root's subtree, so views
        // elsewhere in the parent are never matched.
        return bind(root);
    }

    @NonNull
    public static LockerGuideDialogBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // If tv_bottom_desc is missing, id already holds R.id.tv_bottom_desc at the break, and the
        // three views found before it are discarded.
        missingId: {
            id = R.id.find_locker_guide_help;
            CabinetFeedbackHelpfulView helpfulView = rootView.findViewById(id);
            if (helpfulView == null) {
                break missingId;
            }

            id = R.id.iv_close_btn;
            ImageView closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.iv_locker_guide_img;
            ImageView lockerImage = rootView.findViewById(id);
            if (lockerImage == null) {
                break missingId;
            }

            // No lookup is made: the root is used as the content layout. This cast throws
            // ClassCastException for a root that is not a LinearLayout, but only after the first
            // three lookups pass.
            LinearLayout contentLayout = (LinearLayout) rootView;

            id = R.id.tv_bottom_desc;
            TextView bottomDescText = rootView.findViewById(id);
            if (bottomDescText == null) {
                break missingId;
            }

            id = R.id.tv_location_description;
            TextView locationDescText = rootView.findViewById(id);
            if (locationDescText == null) {
                break missingId;
            }

            id = R.id.tv_locker_guide_name;
            TextView lockerNameText = rootView.findViewById(id);
            if (lockerNameText == null) {
                break missingId;
            }

            return new LockerGuideDialogBinding((LinearLayout) rootView, helpfulView, closeButton,
                    lockerImage, contentLayout, bottomDescText, locationDescText, lockerNameText);
        }
        // Reachable only by a break, so id always names a lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
