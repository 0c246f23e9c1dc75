/*
 * Gives typed access to the views of a report detail item rooted in a FrameLayout. These are a
 * card background, a title-and-icon row, a content text, a result container, a bottom button, a
 * cancel-order frame and a view-all button. inflate creates the item from its layout and hands it
 * to bind. bind finds the nine children by resource ID in a fixed order and builds the binding
 * only if all exist. getRoot returns the FrameLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;

public final class ExceptionReportDetailItemBinding {
    public final FrameLayout root;

    public final TextView btnBottom;
    public final FrameLayout cbllCancelOrder;
    public final ConstraintLayout clReportResultContainer;
    public final CardView cvBgContainer;
    public final ImageView ivIcon;
    public final LinearLayout llTitleAndIcon;
    public final TextView tvContent;
    public final TextView tvTitle;
    public final CommonButtonLinearLayout viewAllReport;

    /**
     * Stores the references as given with no null check. Both cbllCancelOrder and the root are
     * FrameLayouts, so passing them in swapped positions would still compile.
     */
    public ExceptionReportDetailItemBinding(
            FrameLayout root,
            TextView btnBottom,
            FrameLayout cbllCancelOrder,
            ConstraintLayout clReportResultContainer,
            CardView cvBgContainer,
            ImageView ivIcon,
            LinearLayout llTitleAndIcon,
            TextView tvContent,
            TextView tvTitle,
            CommonButtonLinearLayout viewAllReport) {
        this.root = root;
        this.btnBottom = btnBottom;
        this.cbllCancelOrder = cbllCancelOrder;
        this.clReportResultContainer = clReportResultContainer;
        this.cvBgContainer = cvBgContainer;
        this.ivIcon = ivIcon;
        this.llTitleAndIcon = llTitleAndIcon;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
        this.viewAllReport = viewAllReport;
    }

    public static ExceptionReportDetailItemBinding bind(View rootView) {
        int id;
        // A null lookup breaks out of this labelled block to the throw, with id left at the
        // failing ID. Lookups run from btn_bottom to view_all_report, so when several children are
        // absent the earliest in that order is named.
        missingId:
        {
            id = R.id.btn_bottom;
            TextView btnBottom = rootView.findViewById(id);
            if (btnBottom == null) {
                break missingId;
            }

            id = R.id.cbll_cancel_order;
            FrameLayout cbllCancelOrder = rootView.findViewById(id);
            if (cbllCancelOrder == null) {
                break missingId;
            }

            id = R.id.cl_report_result_container;
            ConstraintLayout clReportResultContainer = rootView.findViewById(id);
            if (clReportResultContainer == null) {
                break missingId;
            }

            id = R.id.cv_bg_container;
            CardView cvBgContainer = rootView.findViewById(id);
            if (cvBgContainer == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            ImageView ivIcon = rootView.findViewById(id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.ll_title_and_icon;
            LinearLayout llTitleAndIcon = rootView.findViewById(id);
            if (llTitleAndIcon == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = rootView.findViewById(id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.view_all_report;
            CommonButtonLinearLayout viewAllReport = rootView.findViewById(id);
            if (viewAllReport == null) {
                break missingId;
            }

            // The root cast comes after every lookup, so a root that is not a FrameLayout throws
            // ClassCastException only once all children were found.
            return new ExceptionReportDetailItemBinding((FrameLayout) rootView, btnBottom, cbllCancelOrder, clReportResultContainer, cvBgContainer, ivIcon, llTitleAndIcon, tvContent, tvTitle, viewAllReport);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * parent is given to the inflater only for layout parameters, with attach set to false. When
     * attachToParent is true, the root is added afterwards through addView, which needs a non-null
     * parent. Either way bind runs on the new root, so a layout missing a child throws from this
     * call.
     */
    public static ExceptionReportDetailItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_new_exception_report_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public FrameLayout getRoot() {
        return root;
    }
}
