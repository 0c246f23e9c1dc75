/*
 * Gives typed access to one step row of a guide list rooted in a ConstraintLayout: a dot, top and
 * bottom line views, and the step text. inflate builds the row and passes it to bind. bind finds
 * the four children by ID and throws naming the first one missing. No getRoot is declared, so the
 * row is reached through root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.delivery.R;

public final class FindStoreGuideStepItemBinding {
    public final ConstraintLayout root;

    public final View stepDot;
    public final View stepLineBottom;
    public final View stepLineTop;
    public final TextView stepText;

    public FindStoreGuideStepItemBinding(
            ConstraintLayout root,
            View stepDot,
            View stepLineBottom,
            View stepLineTop,
            TextView stepText) {
        this.root = root;
        this.stepDot = stepDot;
        this.stepLineBottom = stepLineBottom;
        this.stepLineTop = stepLineTop;
        this.stepText = stepText;
    }

    public static FindStoreGuideStepItemBinding bind(View rootView) {
        int id;
        // A null lookup breaks out of this block to the throw, with id still holding the ID that
        // failed.
        missingId:
        {
            id = R.id.step_dot;
            View stepDot = rootView.findViewById(id);
            if (stepDot == null) {
                break missingId;
            }

            id = R.id.step_line_bottom;
            View stepLineBottom = rootView.findViewById(id);
            if (stepLineBottom == null) {
                break missingId;
            }

            id = R.id.step_line_top;
            View stepLineTop = rootView.findViewById(id);
            if (stepLineTop == null) {
                break missingId;
            }

            id = R.id.step_text;
            TextView stepText = rootView.findViewById(id);
            if (stepText == null) {
                break missingId;
            }

            return new FindStoreGuideStepItemBinding((ConstraintLayout) rootView, stepDot, stepLineBottom, stepLineTop, stepText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Inflated with attach set to false so parent only supplies layout parameters. The row is then
     * added by hand when attachToParent is true, which requires a non-null parent.
     */
    public static FindStoreGuideStepItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_order_detail_find_store_guide_step_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
