/*
 * Gives typed access to the task card header layout: its barriers, guidelines, tag views, header
 * sub-views and a nested binding for the receipt number list. inflate builds the layout, and bind
 * resolves each child by ID in a fixed order before constructing the object. Two fields are not
 * found by lookup. containerLayout is the root itself, and receiptNoList is built by a nested bind
 * call on one child container. Any missing required child makes bind throw with that child's
 * resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.ArrowBubbleView;
import com.velvafen.mobile.delivery.view.tag.FlowTagView;
import com.velvafen.mobile.delivery.view.taskcard.views.headers.TaskCardHeaderIncomeView;
import com.velvafen.mobile.delivery.view.taskcard.views.headers.TaskCardHeaderReceiptView;
import com.velvafen.mobile.delivery.view.taskcard.views.headers.TaskCardHeaderTimeEfficiencyView;
import com.velvafen.mobile.delivery.view.taskcard.views.headers.TaskCardHeaderUnmannedVehiclesView;

public final class BasicTaskCardHeaderBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final Barrier endBarrier;

    @NonNull
    public final ConstraintLayout topLayout;

    @NonNull
    public final ArrowBubbleView dynamicArrowBubble;

    @NonNull
    public final Guideline centerGuideline;

    @NonNull
    public final Guideline receiptLineGuideline;

    /**
     * Same object as rootLayout, because bind assigns the cast root to both fields.
     */
    @NonNull
    public final ConstraintLayout containerLayout;

    @NonNull
    public final AppCompatImageView recommendTagIcon;

    @NonNull
    public final ConstraintLayout taskActivityLayout;

    @NonNull
    public final Barrier receiptNoListBarrier;

    /**
     * A nested binding, not a view. It is built by ReceiptNoListBinding.bind over the
     * receipt_no_list_content view, so its own children are reached through it.
     */
    @NonNull
    public final ReceiptNoListBinding receiptNoList;

    @NonNull
    public final FlowTagView taskActivityTags;

    @NonNull
    public final FlowTagView taskActivityTagsOneLine;

    @NonNull
    public final TaskCardHeaderIncomeView incomeView;

    @NonNull
    public final TaskCardHeaderReceiptView originReceiptView;

    @NonNull
    public final TaskCardHeaderTimeEfficiencyView timeEfficiencyView;

    @NonNull
    public final TaskCardHeaderUnmannedVehiclesView unmannedVehiclesView;

    /**
     * Parameter order differs from field order: receiptNoListBarrier is the third parameter, right
     * after endBarrier. Any call must follow this list rather than the order of the declarations.
     */
    public BasicTaskCardHeaderBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull Barrier endBarrier, @NonNull Barrier receiptNoListBarrier,
            @NonNull ConstraintLayout topLayout, @NonNull ArrowBubbleView dynamicArrowBubble,
            @NonNull Guideline centerGuideline, @NonNull Guideline receiptLineGuideline,
            @NonNull ConstraintLayout containerLayout, @NonNull AppCompatImageView recommendTagIcon,
            @NonNull ConstraintLayout taskActivityLayout, @NonNull ReceiptNoListBinding receiptNoList,
            @NonNull FlowTagView taskActivityTags,
            @NonNull FlowTagView taskActivityTagsOneLine,
            @NonNull TaskCardHeaderIncomeView incomeView,
            @NonNull TaskCardHeaderReceiptView originReceiptView,
            @NonNull TaskCardHeaderTimeEfficiencyView timeEfficiencyView,
            @NonNull TaskCardHeaderUnmannedVehiclesView unmannedVehiclesView) {
        this.rootLayout = rootLayout;
        this.endBarrier = endBarrier;
        this.topLayout = topLayout;
        this.dynamicArrowBubble = dynamicArrowBubble;
        this.centerGuideline = centerGuideline;
        this.receiptLineGuideline = receiptLineGuideline;
        this.containerLayout = containerLayout;
        this.recommendTagIcon = recommendTagIcon;
        this.taskActivityLayout = taskActivityLayout;
        this.receiptNoListBarrier = receiptNoListBarrier;
        this.receiptNoList = receiptNoList;
        this.taskActivityTags = taskActivityTags;
        this.taskActivityTagsOneLine = taskActivityTagsOneLine;
        this.incomeView = incomeView;
        this.originReceiptView = originReceiptView;
        this.timeEfficiencyView = timeEfficiencyView;
        this.unmannedVehiclesView = unmannedVehiclesView;
    }

    @NonNull
    public static BasicTaskCardHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that the returned view is the header root, not the parent.
        // Attaching is then done by hand below.
        View root = inflater.inflate(R.layout.layout_basic_task_card_header, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BasicTaskCardHeaderBinding bind(@NonNull View rootView) {
        // Resolve each required child; on the first missing one, fall through and report its ID.
        int id;
        // A failed lookup breaks out of this block with id still set to the ID that was missing.
        // Checks run from barrier_end down to task_unmanned_vehicles_view, so the earliest missing
        // child in that order is the one reported.
        missingId: {
            id = R.id.barrier_end;
            Barrier endBarrier = rootView.findViewById(id);
            if (endBarrier == null) {
                break missingId;
            }

            id = R.id.br_receipt_no_list;
            Barrier receiptNoListBarrier = rootView.findViewById(id);
            if (receiptNoListBarrier == null) {
                break missingId;
            }

            id = R.id.cl_top;
            ConstraintLayout topLayout = rootView.findViewById(id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.dynamicArrowBubble;
            ArrowBubbleView dynamicArrowBubble = rootView.findViewById(id);
            if (dynamicArrowBubble == null) {
                break missingId;
            }

            id = R.id.guide_center;
            Guideline centerGuideline = rootView.findViewById(id);
            if (centerGuideline == null) {
                break missingId;
            }

            id = R.id.guide_receipt_line;
            Guideline receiptLineGuideline = rootView.findViewById(id);
            if (receiptLineGuideline == null) {
                break missingId;
            }

            // Needs no lookup and so no null check, because it reuses the root. The cast throws
            // ClassCastException if the root is not a ConstraintLayout, before the remaining IDs
            // are checked.
            ConstraintLayout containerLayout = (ConstraintLayout) rootView;

            id = R.id.iv_recommend_tag;
            AppCompatImageView recommendTagIcon = rootView.findViewById(id);
            if (recommendTagIcon == null) {
                break missingId;
            }

            id = R.id.llTaskActivity;
            ConstraintLayout taskActivityLayout = rootView.findViewById(id);
            if (taskActivityLayout == null) {
                break missingId;
            }

            // Only the container's presence is checked here. Its children are resolved by the
            // nested bind call that follows.
            id = R.id.receipt_no_list_content;
            View receiptNoListContent = rootView.findViewById(id);
            if (receiptNoListContent == null) {
                break missingId;
            }
            // Runs only after the container is known to be non-null, so the nested bind always
            // receives a real view.
            ReceiptNoListBinding receiptNoList = ReceiptNoListBinding.bind(receiptNoListContent);

            id = R.id.taskActivityTagsView;
            FlowTagView taskActivityTags = rootView.findViewById(id);
            if (taskActivityTags == null) {
                break missingId;
            }

            id = R.id.taskActivityTagsViewOneLine;
            FlowTagView taskActivityTagsOneLine = rootView.findViewById(id);
            if (taskActivityTagsOneLine == null) {
                break missingId;
            }

            id = R.id.task_income_view;
            TaskCardHeaderIncomeView incomeView = rootView.findViewById(id);
            if (incomeView == null) {
                break missingId;
            }

            id = R.id.task_origin_receipt_view;
            TaskCardHeaderReceiptView originReceiptView = rootView.findViewById(id);
            if (originReceiptView == null) {
                break missingId;
            }

            id = R.id.task_time_efficiency_view;
            TaskCardHeaderTimeEfficiencyView timeEfficiencyView = rootView.findViewById(id);
            if (timeEfficiencyView == null) {
                break missingId;
            }

            id = R.id.task_unmanned_vehicles_view;
            TaskCardHeaderUnmannedVehiclesView unmannedVehiclesView = rootView.findViewById(id);
            if (unmannedVehiclesView == null) {
                break missingId;
            }

            // The root reaches the binding twice: cast here as rootLayout and already stored in
            // containerLayout. Arguments follow the constructor's order, with receiptNoListBarrier
            // third.
            return new BasicTaskCardHeaderBinding((ConstraintLayout) rootView, endBarrier,
                    receiptNoListBarrier, topLayout, dynamicArrowBubble, centerGuideline,
                    receiptLineGuideline, containerLayout, recommendTagIcon, taskActivityLayout,
                    receiptNoList, taskActivityTags, taskActivityTagsOneLine, incomeView,
                    originReceiptView, timeEfficiencyView, unmannedVehiclesView);
        }
        // Converts the failed numeric ID into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
