/*
 * Gives typed access to the views of an exception report section whose root is a FrameLayout. It
 * holds a container, already-reported and frequency rows, a RecyclerView of conditions, a bottom
 * space and divider, and several text views. The only entry point shown is bind, which takes an
 * existing view tree. bind looks up eleven children by resource ID in a fixed order and builds the
 * binding when every one is present. No inflate or getRoot is declared, so callers read the public
 * root field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;

public final class ExceptionReportBinding {
    /**
     * root is the FrameLayout passed to bind. container is a separate LinearLayout found by its
     * own ID, not the root itself.
     */
    public final FrameLayout root;

    public final LinearLayout container;
    public final LinearLayout llAlreadyReport;
    public final LinearLayout llAlreadyReportFrequency;
    public final RecyclerView rcvExceptionCondition;
    public final Space spaceBottom;
    public final TextView tvAlreadyReport;
    public final TextView tvAlreadyReportFrequency;
    public final TextView tvCanReport;
    public final TextView tvTitle;
    public final TextView tvUndoneReport;
    public final View viewDividerBottom;

    /**
     * Stores the twelve references as given with no null check. Several parameters share a type,
     * so a swapped argument would still compile.
     */
    public ExceptionReportBinding(
            FrameLayout root,
            LinearLayout container,
            LinearLayout llAlreadyReport,
            LinearLayout llAlreadyReportFrequency,
            RecyclerView rcvExceptionCondition,
            Space spaceBottom,
            TextView tvAlreadyReport,
            TextView tvAlreadyReportFrequency,
            TextView tvCanReport,
            TextView tvTitle,
            TextView tvUndoneReport,
            View viewDividerBottom) {
        this.root = root;
        this.container = container;
        this.llAlreadyReport = llAlreadyReport;
        this.llAlreadyReportFrequency = llAlreadyReportFrequency;
        this.rcvExceptionCondition = rcvExceptionCondition;
        this.spaceBottom = spaceBottom;
        this.tvAlreadyReport = tvAlreadyReport;
        this.tvAlreadyReportFrequency = tvAlreadyReportFrequency;
        this.tvCanReport = tvCanReport;
        this.tvTitle = tvTitle;
        this.tvUndoneReport = tvUndoneReport;
        this.viewDividerBottom = viewDividerBottom;
    }

    public static ExceptionReportBinding bind(View rootView) {
        int id;
        // A null lookup breaks out of this labelled block to the throw, with id still naming the
        // failed lookup. For example, if rcv_exception_condition and tv_title are both absent, the
        // message names rcv_exception_condition because it is searched earlier.
        missingId:
        {
            id = R.id.container;
            LinearLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = R.id.ll_already_report;
            LinearLayout llAlreadyReport = rootView.findViewById(id);
            if (llAlreadyReport == null) {
                break missingId;
            }

            id = R.id.ll_already_report_frequency;
            LinearLayout llAlreadyReportFrequency = rootView.findViewById(id);
            if (llAlreadyReportFrequency == null) {
                break missingId;
            }

            id = R.id.rcv_exception_condition;
            RecyclerView rcvExceptionCondition = rootView.findViewById(id);
            if (rcvExceptionCondition == null) {
                break missingId;
            }

            id = R.id.space_bottom;
            Space spaceBottom = rootView.findViewById(id);
            if (spaceBottom == null) {
                break missingId;
            }

            id = R.id.tv_already_report;
            TextView tvAlreadyReport = rootView.findViewById(id);
            if (tvAlreadyReport == null) {
                break missingId;
            }

            id = R.id.tv_already_report_frequency;
            TextView tvAlreadyReportFrequency = rootView.findViewById(id);
            if (tvAlreadyReportFrequency == null) {
                break missingId;
            }

            id = R.id.tv_can_report;
            TextView tvCanReport = rootView.findViewById(id);
            if (tvCanReport == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_undone_report;
            TextView tvUndoneReport = rootView.findViewById(id);
            if (tvUndoneReport == null) {
                break missingId;
            }

            id = R.id.view_divider_bottom;
            View viewDividerBottom = rootView.findViewById(id);
            if (viewDividerBottom == null) {
                break missingId;
            }

            // rootView is cast to FrameLayout only after all eleven lookups succeed. A root of
            // another type therefore throws ClassCastException rather than the
            // NullPointerException used for missing views.
            return new ExceptionReportBinding((FrameLayout) rootView, container, llAlreadyReport, llAlreadyReportFrequency, rcvExceptionCondition, spaceBottom, tvAlreadyReport, tvAlreadyReportFrequency, tvCanReport, tvTitle, tvUndoneReport, viewDividerBottom);
        }
        // getResourceName turns the numeric id into its package:type/name form, so the message
        // shows which child was absent rather than a bare integer.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
