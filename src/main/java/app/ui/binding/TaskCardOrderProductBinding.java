/*
 * Binds the order product row of a task card: a CardView root with an arrow icon and detail and
 * title texts. inflate creates the layout detached and calls bind. bind casts the root first and
 * then looks up the three children by ID, throwing on the first missing one. Both rootCard and
 * cardView end up referring to the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.velvafen.mobile.delivery.R;

public final class TaskCardOrderProductBinding {
    @NonNull
    public final CardView rootCard;

    /**
     * Same object as rootCard, because bind passes the cast root for both parameters.
     */
    @NonNull
    public final CardView cardView;

    @NonNull
    public final AppCompatImageView productArrowIcon;

    @NonNull
    public final AppCompatTextView productDetailText;

    @NonNull
    public final AppCompatTextView productTitleText;

    public TaskCardOrderProductBinding(@NonNull CardView rootCard, @NonNull CardView cardView,
            @NonNull AppCompatImageView productArrowIcon,
            @NonNull AppCompatTextView productDetailText,
            @NonNull AppCompatTextView productTitleText) {
        this.rootCard = rootCard;
        this.cardView = cardView;
        this.productArrowIcon = productArrowIcon;
        this.productDetailText = productDetailText;
        this.productTitleText = productTitleText;
    }

    @NonNull
    public static TaskCardOrderProductBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that the CardView itself is returned to bind.
        View root = inflater.inflate(R.layout.layout_task_card_order_product, parent, false);
        if (attachToParent) {
            // parent is dereferenced here and must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TaskCardOrderProductBinding bind(@NonNull View rootView) {
        // Resolve each required child; on the first missing one, fall through and report its ID.
        int id;
        missingId: {
            // Comes before any ID lookup, so a root that is not a CardView fails with
            // ClassCastException before any missing-child check runs. id is not set yet, which
            // does no harm, because no break can happen before the first lookup.
            CardView cardView = (CardView) rootView;

            // From here each lookup assigns id first, so a break always leaves the failing ID
            // behind for the message.
            id = R.id.iv_product_arrow;
            AppCompatImageView productArrowIcon = rootView.findViewById(id);
            if (productArrowIcon == null) {
                break missingId;
            }

            id = R.id.tv_product_detail;
            AppCompatTextView productDetailText = rootView.findViewById(id);
            if (productDetailText == null) {
                break missingId;
            }

            id = R.id.tv_product_title;
            AppCompatTextView productTitleText = rootView.findViewById(id);
            if (productTitleText == null) {
                break missingId;
            }

            // The root is cast again for rootCard, so rootCard and cardView are the same CardView.
            return new TaskCardOrderProductBinding((CardView) rootView, cardView,
                    productArrowIcon, productDetailText, productTitleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
