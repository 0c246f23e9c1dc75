/*
 * Binds the views of R.layout.layout_task_card_header_warning_view, whose root is a LinearLayout.
 * inflate creates the block, optionally adds it to a parent and calls bind. bind finds nine child
 * views in a fixed order and throws a NullPointerException naming the first id that returns null.
 * Otherwise it passes the root and views to the constructor in the same order as its parameters.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;

public final class TaskCardWarningBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout linearTransfer;

    @NonNull
    public final LinearLayout oldRainbowList;

    @NonNull
    public final RecyclerView warningRecycler;

    @NonNull
    public final AppCompatTextView canNotRedeliveryText;

    @NonNull
    public final AppCompatTextView exceptionUploadText;

    @NonNull
    public final AppCompatTextView orderDescText;

    @NonNull
    public final AppCompatTextView orderUpdateText;

    @NonNull
    public final AppCompatTextView transferTimerText;

    @NonNull
    public final AppCompatTextView transferWarningText;

    /**
     * Six consecutive parameters are AppCompatTextView, so swapping two of them in bind still
     * compiles and silently binds the wrong text. Keep bind's argument order matched to this list.
     */
    public TaskCardWarningBinding(@NonNull LinearLayout rootView,
                                  @NonNull LinearLayout linearTransfer,
                                  @NonNull LinearLayout oldRainbowList,
                                  @NonNull RecyclerView warningRecycler,
                                  @NonNull AppCompatTextView canNotRedeliveryText,
                                  @NonNull AppCompatTextView exceptionUploadText,
                                  @NonNull AppCompatTextView orderDescText,
                                  @NonNull AppCompatTextView orderUpdateText,
                                  @NonNull AppCompatTextView transferTimerText,
                                  @NonNull AppCompatTextView transferWarningText) {
        this.rootView = rootView;
        this.linearTransfer = linearTransfer;
        this.oldRainbowList = oldRainbowList;
        this.warningRecycler = warningRecycler;
        this.canNotRedeliveryText = canNotRedeliveryText;
        this.exceptionUploadText = exceptionUploadText;
        this.orderDescText = orderDescText;
        this.orderUpdateText = orderUpdateText;
        this.transferTimerText = transferTimerText;
        this.transferWarningText = transferWarningText;
    }

    @NonNull
    public static TaskCardWarningBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the block itself is returned for bind. The parent,
        // when given, only supplies layout params until the addView below.
        View root = inflater.inflate(R.layout.layout_task_card_header_warning_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TaskCardWarningBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // If tv_order_update is missing, id holds R.id.tv_order_update at the break, after six
        // successful lookups whose views are then dropped.
        missingId: {
            id = R.id.linear_transfer;
            LinearLayout linearTransfer = rootView.findViewById(id);
            if (linearTransfer == null) {
                break missingId;
            }

            id = R.id.ll_old_rainbow_list;
            LinearLayout oldRainbowList = rootView.findViewById(id);
            if (oldRainbowList == null) {
                break missingId;
            }

            id = R.id.rcv_task_card_header_warming;
            RecyclerView warningRecycler = rootView.findViewById(id);
            if (warningRecycler == null) {
                break missingId;
            }

            id = R.id.tv_can_not_redelivery;
            AppCompatTextView canNotRedeliveryText = rootView.findViewById(id);
            if (canNotRedeliveryText == null) {
                break missingId;
            }

            id = R.id.tv_exception_upload;
            AppCompatTextView exceptionUploadText = rootView.findViewById(id);
            if (exceptionUploadText == null) {
                break missingId;
            }

            id = R.id.tv_order_desc;
            AppCompatTextView orderDescText = rootView.findViewById(id);
            if (orderDescText == null) {
                break missingId;
            }

            id = R.id.tv_order_update;
            AppCompatTextView orderUpdateText = rootView.findViewById(id);
            if (orderUpdateText == null) {
                break missingId;
            }

            id = R.id.tv_transfer_timer;
            AppCompatTextView transferTimerText = rootView.findViewById(id);
            if (transferTimerText == null) {
                break missingId;
            }

            id = R.id.tv_transfer_warning;
            AppCompatTextView transferWarningText = rootView.findViewById(id);
            if (transferWarningText == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only here, after all nine lookups, so a root of
            // another type fails with ClassCastException only when every child was found.
            return new TaskCardWarningBinding((LinearLayout) rootView, linearTransfer, oldRainbowList,
                    warningRecycler, canNotRedeliveryText, exceptionUploadText, orderDescText,
                    orderUpdateText, transferTimerText, transferWarningText);
        }
        // Reached only by a break. getResourceName turns the failing id into its
        // package:type/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
