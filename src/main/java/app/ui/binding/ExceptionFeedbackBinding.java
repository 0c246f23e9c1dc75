/*
 * Gives typed access to the views of a feedback form under a LinearLayout root. These are a remark
 * field, a reason container with a TagFlowLayout, a title, helpful and unhelpful text views, and
 * two submit text views. bind looks the children up by resource ID in a fixed order. It builds the
 * binding only when all eight are found, and otherwise throws naming the missing ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.tagflowlayout.TagFlowLayout;

public final class ExceptionFeedbackBinding {
    public final LinearLayout root;

    public final EditText etRemark;
    public final LinearLayout llReasonContainer;
    public final TagFlowLayout tagReason;
    public final TextView tvFeedbackTitle;
    public final TextView tvHelpful;
    public final TextView tvSubmit;
    public final TextView tvSubmitAndUpdate;
    public final TextView tvUnhelpful;

    /**
     * Stores the references as given with no null check. bind is the only shown path that
     * guarantees every field is non-null.
     */
    public ExceptionFeedbackBinding(
            LinearLayout root,
            EditText etRemark,
            LinearLayout llReasonContainer,
            TagFlowLayout tagReason,
            TextView tvFeedbackTitle,
            TextView tvHelpful,
            TextView tvSubmit,
            TextView tvSubmitAndUpdate,
            TextView tvUnhelpful) {
        this.root = root;
        this.etRemark = etRemark;
        this.llReasonContainer = llReasonContainer;
        this.tagReason = tagReason;
        this.tvFeedbackTitle = tvFeedbackTitle;
        this.tvHelpful = tvHelpful;
        this.tvSubmit = tvSubmit;
        this.tvSubmitAndUpdate = tvSubmitAndUpdate;
        this.tvUnhelpful = tvUnhelpful;
    }

    public static ExceptionFeedbackBinding bind(View rootView) {
        int id;
        // A null result from any lookup breaks out of this labelled block and reaches the throw
        // with id still set to that lookup's ID. For example, if both et_remark and tv_submit are
        // absent, only et_remark is reported because it is looked up first.
        missingId:
        {
            id = R.id.et_remark;
            EditText etRemark = rootView.findViewById(id);
            if (etRemark == null) {
                break missingId;
            }

            id = R.id.ll_reason_container;
            LinearLayout llReasonContainer = rootView.findViewById(id);
            if (llReasonContainer == null) {
                break missingId;
            }

            id = R.id.tag_reason;
            TagFlowLayout tagReason = rootView.findViewById(id);
            if (tagReason == null) {
                break missingId;
            }

            id = R.id.tv_feedback_title;
            TextView tvFeedbackTitle = rootView.findViewById(id);
            if (tvFeedbackTitle == null) {
                break missingId;
            }

            id = R.id.tv_helpful;
            TextView tvHelpful = rootView.findViewById(id);
            if (tvHelpful == null) {
                break missingId;
            }

            id = R.id.tv_submit;
            TextView tvSubmit = rootView.findViewById(id);
            if (tvSubmit == null) {
                break missingId;
            }

            id = R.id.tv_submit_and_update;
            TextView tvSubmitAndUpdate = rootView.findViewById(id);
            if (tvSubmitAndUpdate == null) {
                break missingId;
            }

            id = R.id.tv_unhelpful;
            TextView tvUnhelpful = rootView.findViewById(id);
            if (tvUnhelpful == null) {
                break missingId;
            }

            // The root cast happens last, so missing children are reported before a root that is
            // not a LinearLayout can throw ClassCastException.
            return new ExceptionFeedbackBinding((LinearLayout) rootView, etRemark, llReasonContainer, tagReason, tvFeedbackTitle, tvHelpful, tvSubmit, tvSubmitAndUpdate, tvUnhelpful);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
