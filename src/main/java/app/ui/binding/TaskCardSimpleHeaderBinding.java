/*
 * Binds a task card header rooted at a LinearLayout that holds a single time-efficiency view.
 * inflate creates the header layout without attaching it, adds it to the parent when asked, and
 * calls bind. rootView and rootLayout end up as the same root object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.taskcard.views.headers.TaskCardHeaderTimeEfficiencyView;

public final class TaskCardSimpleHeaderBinding {
    public final LinearLayout rootView;

    public final LinearLayout rootLayout;

    public final TaskCardHeaderTimeEfficiencyView timeEfficiencyView;

    public TaskCardSimpleHeaderBinding(LinearLayout rootView, LinearLayout rootLayout,
                                       TaskCardHeaderTimeEfficiencyView timeEfficiencyView) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.timeEfficiencyView = timeEfficiencyView;
    }

    public static TaskCardSimpleHeaderBinding bind(View rootView) {
        int id;
        // The cast runs before the lookup, so a root that is not a LinearLayout throws
        // ClassCastException even when the child is present.
        LinearLayout rootLayout = (LinearLayout) rootView;
        id = R.id.task_time_efficiency_view;
        TaskCardHeaderTimeEfficiencyView timeEfficiencyView = rootView.findViewById(id);
        // With only one required view, no labelled block is needed, and the missing id is reported
        // right away by its resource name.
        if (timeEfficiencyView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new TaskCardSimpleHeaderBinding((LinearLayout) rootView, rootLayout,
                timeEfficiencyView);
    }

    public static TaskCardSimpleHeaderBinding inflate(LayoutInflater inflater,
                                                      ViewGroup parent,
                                                      boolean attachToParent) {
        // The layout is inflated against parent for its layout params but not attached; addView
        // runs only when attachToParent is true, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.layout_task_card_order_simple_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
