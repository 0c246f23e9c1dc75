/*
 * Gives typed access to the image, text and retry button of an empty-state layout whose root is a
 * LinearLayout. bind finds each child by resource ID and either builds the binding from all of
 * them or throws naming the first ID that was not found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;

public final class EmptyStateBinding {
    public final LinearLayout root;

    public final ImageView ivEmpty;
    public final TextView tvEmpty;
    public final CommonButtonLinearLayout tvWorkStatusRetry;

    public EmptyStateBinding(
            LinearLayout root,
            ImageView ivEmpty,
            TextView tvEmpty,
            CommonButtonLinearLayout tvWorkStatusRetry) {
        this.root = root;
        this.ivEmpty = ivEmpty;
        this.tvEmpty = tvEmpty;
        this.tvWorkStatusRetry = tvWorkStatusRetry;
    }

    public static EmptyStateBinding bind(View rootView) {
        int id;
        // Any null lookup jumps out of this block to the throw, with id left at the ID that
        // failed.
        missingId:
        {
            id = R.id.iv_empty;
            ImageView ivEmpty = rootView.findViewById(id);
            if (ivEmpty == null) {
                break missingId;
            }

            id = R.id.tv_empty;
            TextView tvEmpty = rootView.findViewById(id);
            if (tvEmpty == null) {
                break missingId;
            }

            id = R.id.tv_work_status_retry;
            CommonButtonLinearLayout tvWorkStatusRetry = rootView.findViewById(id);
            if (tvWorkStatusRetry == null) {
                break missingId;
            }

            // The root is cast only here, after every lookup succeeds, so a root of another type
            // throws ClassCastException.
            return new EmptyStateBinding((LinearLayout) rootView, ivEmpty, tvEmpty, tvWorkStatusRetry);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
