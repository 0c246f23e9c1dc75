/*
 * Binds the time-efficiency part of a task card header: a FlowTagView and two text views. inflate
 * builds layout_task_card_header_time_efficiency unattached, adds it to the parent on request, and
 * calls bind. bind resolves the three children in order and casts the root to ConstraintLayout. A
 * missing view makes it throw with that view's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.tag.FlowTagView;

public final class TaskTimeEfficiencyBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Field names here do not follow their IDs. This one is bound to tv_prescription_bottom,
     * flowTypeTop to tv_prescription_top, and timeEfficiencyView to flow_type_tag, so map fields
     * to views by the lookups in bind.
     */
    @NonNull
    public final AppCompatTextView flowTypeBottom;

    @NonNull
    public final AppCompatTextView flowTypeTop;

    @NonNull
    public final FlowTagView timeEfficiencyView;

    /**
     * Constructor order is FlowTagView, then bottom text, then top text. The two AppCompatTextView
     * parameters can be swapped without a compile error.
     */
    public TaskTimeEfficiencyBinding(@NonNull ConstraintLayout rootView,
            @NonNull FlowTagView timeEfficiencyView, @NonNull AppCompatTextView flowTypeBottom,
            @NonNull AppCompatTextView flowTypeTop) {
        this.rootView = rootView;
        this.timeEfficiencyView = timeEfficiencyView;
        this.flowTypeBottom = flowTypeBottom;
        this.flowTypeTop = flowTypeTop;
    }

    @NonNull
    public static TaskTimeEfficiencyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and attaches separately, so the returned binding's root is the
        // inflated layout, not the parent.
        View root = inflater.inflate(R.layout.layout_task_card_header_time_efficiency, parent, false);
        if (attachToParent) {
            // A true attachToParent requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TaskTimeEfficiencyBinding bind(@NonNull View rootView) {
        int id;
        // The first failed lookup ends this block with id holding its ID.
        missingId: {
            id = R.id.flow_type_tag;
            FlowTagView timeEfficiencyView = rootView.findViewById(id);
            if (timeEfficiencyView == null) {
                break missingId;
            }

            id = R.id.tv_prescription_bottom;
            AppCompatTextView flowTypeBottom = rootView.findViewById(id);
            if (flowTypeBottom == null) {
                break missingId;
            }

            id = R.id.tv_prescription_top;
            AppCompatTextView flowTypeTop = rootView.findViewById(id);
            if (flowTypeTop == null) {
                break missingId;
            }

            // Requires the layout's root to be a ConstraintLayout, matching the rootView field
            // type.
            return new TaskTimeEfficiencyBinding((ConstraintLayout) rootView, timeEfficiencyView,
                    flowTypeBottom, flowTypeTop);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
