/*
 * Binds the order remark section of a task card: a CardView root holding a prepay icon and text, a
 * remark arrow, a remark container, and two remark detail texts. inflate builds the remark layout
 * without attaching it to the parent, attaches it only when asked, and returns the result of bind.
 * bind checks the six child ids in order and throws with the name of the first one missing.
 * getRoot returns the CardView root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.velvafen.mobile.delivery.R;

public final class TaskCardRemarkBinding {
    public final CardView rootView;

    public final AppCompatImageView ivPrepayIcon;

    public final AppCompatImageView ivRemarkArrow;

    public final LinearLayout llRemarkContainer;

    public final AppCompatTextView tvPrepayContent;

    public final AppCompatTextView tvRemarkDetail;

    public final AppCompatTextView tvRemarkDetailTemp;

    public TaskCardRemarkBinding(CardView rootView, AppCompatImageView ivPrepayIcon,
                                 AppCompatImageView ivRemarkArrow, LinearLayout llRemarkContainer,
                                 AppCompatTextView tvPrepayContent, AppCompatTextView tvRemarkDetail,
                                 AppCompatTextView tvRemarkDetailTemp) {
        this.rootView = rootView;
        this.ivPrepayIcon = ivPrepayIcon;
        this.ivRemarkArrow = ivRemarkArrow;
        this.llRemarkContainer = llRemarkContainer;
        this.tvPrepayContent = tvPrepayContent;
        this.tvRemarkDetail = tvRemarkDetail;
        this.tvRemarkDetailTemp = tvRemarkDetailTemp;
    }

    /**
     * Breaking out of the labelled block skips the return, so the code after the block runs only
     * on failure, with id naming the lookup that returned null; for example, it names
     * R.id.tv_remark_detail_temp when only the last text is absent.
     */
    public static TaskCardRemarkBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.iv_prepay_icon;
            // The type comes from the assignment through findViewById's generic return, so a view
            // of another class under iv_prepay_icon throws ClassCastException rather than the
            // missing-view error.
            AppCompatImageView ivPrepayIcon = rootView.findViewById(id);
            if (ivPrepayIcon == null) {
                break missingId;
            }

            id = R.id.iv_remark_arrow;
            AppCompatImageView ivRemarkArrow = rootView.findViewById(id);
            if (ivRemarkArrow == null) {
                break missingId;
            }

            id = R.id.ll_remark_container;
            LinearLayout llRemarkContainer = rootView.findViewById(id);
            if (llRemarkContainer == null) {
                break missingId;
            }

            id = R.id.tv_prepay_content;
            AppCompatTextView tvPrepayContent = rootView.findViewById(id);
            if (tvPrepayContent == null) {
                break missingId;
            }

            id = R.id.tv_remark_detail;
            AppCompatTextView tvRemarkDetail = rootView.findViewById(id);
            if (tvRemarkDetail == null) {
                break missingId;
            }

            id = R.id.tv_remark_detail_temp;
            AppCompatTextView tvRemarkDetailTemp = rootView.findViewById(id);
            if (tvRemarkDetailTemp == null) {
                break missingId;
            }

            // The root is cast to CardView last, so a root of another type gets through every
            // lookup and then throws ClassCastException here.
            return new TaskCardRemarkBinding((CardView) rootView, ivPrepayIcon, ivRemarkArrow,
                    llRemarkContainer, tvPrepayContent, tvRemarkDetail, tvRemarkDetailTemp
            );
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static TaskCardRemarkBinding inflate(LayoutInflater inflater,
                                                ViewGroup parent, boolean attachToParent) {
        // The layout is inflated against parent for its layout params but left unattached; it is
        // added by hand only when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.layout_task_card_order_remark, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public CardView getRoot() {
        return rootView;
    }
}
