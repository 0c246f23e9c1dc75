package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.velvafen.mobile.delivery.R;

/**
 * Holds the remark card views; the root must be a CardView and all six children must exist.
 */
public final class TaskCardRemarkBinding {
    public final CardView rootView;

    public final AppCompatImageView prepayIcon;

    public final AppCompatImageView remarkArrow;

    public final LinearLayout remarkContainer;

    public final AppCompatTextView prepayContent;

    public final AppCompatTextView remarkDetail;

    public final AppCompatTextView remarkDetailTemp;

    public TaskCardRemarkBinding(CardView rootView, AppCompatImageView prepayIcon,
                                 AppCompatImageView remarkArrow, LinearLayout remarkContainer,
                                 AppCompatTextView prepayContent, AppCompatTextView remarkDetail,
                                 AppCompatTextView remarkDetailTemp) {
        this.rootView = rootView;
        this.prepayIcon = prepayIcon;
        this.remarkArrow = remarkArrow;
        this.remarkContainer = remarkContainer;
        this.prepayContent = prepayContent;
        this.remarkDetail = remarkDetail;
        this.remarkDetailTemp = remarkDetailTemp;
    }

    /**
     * Lookups run in a fixed order and stop at the first missing view, so the exception names only
     * that first missing ID, even if several are gone.
     */
    public static TaskCardRemarkBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.iv_prepay_icon;
            AppCompatImageView prepayIcon = rootView.findViewById(id);
            if (prepayIcon == null) {
                break missingId;
            }

            id = R.id.iv_remark_arrow;
            AppCompatImageView remarkArrow = rootView.findViewById(id);
            if (remarkArrow == null) {
                break missingId;
            }

            id = R.id.ll_remark_container;
            LinearLayout remarkContainer = rootView.findViewById(id);
            if (remarkContainer == null) {
                break missingId;
            }

            id = R.id.tv_prepay_content;
            AppCompatTextView prepayContent = rootView.findViewById(id);
            if (prepayContent == null) {
                break missingId;
            }

            id = R.id.tv_remark_detail;
            AppCompatTextView remarkDetail = rootView.findViewById(id);
            if (remarkDetail == null) {
                break missingId;
            }

            // The temp text view is required like the others; removing it from the layout makes
            // every bind call throw.
            id = R.id.tv_remark_detail_temp;
            AppCompatTextView remarkDetailTemp = rootView.findViewById(id);
            if (remarkDetailTemp == null) {
                break missingId;
            }

            // Casting to CardView is unchecked until here, so a layout whose root changes type
            // fails only at this line.
            return new TaskCardRemarkBinding((CardView) rootView, prepayIcon, remarkArrow,
                    remarkContainer, prepayContent, remarkDetail, remarkDetailTemp
            );
        }
        // The thrown NullPointerException carries the full resource name of the first view not
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static TaskCardRemarkBinding inflate(LayoutInflater inflater,
                                                ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching and adding afterwards means the returned root is always the
        // layout root, not parent.
        View root = inflater.inflate(R.layout.layout_task_card_order_remark, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public CardView getRootView() {
        return rootView;
    }
}
