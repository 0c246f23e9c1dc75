/*
 * Binds an already inflated LinearLayout with an empty-state TextView under tv_empty and a
 * CommonButtonLinearLayout under tv_work_status_retry. bind throws on the first missing id, and
 * getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;

public final class WorkStatusEmptyBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvEmpty;

    /**
     * The view under tv_work_status_retry must be a CommonButtonLinearLayout or a subclass, or the
     * cast in bind throws ClassCastException.
     */
    @NonNull
    public final CommonButtonLinearLayout tvWorkStatusRetry;

    public WorkStatusEmptyBinding(@NonNull LinearLayout rootView, @NonNull TextView tvEmpty,
            @NonNull CommonButtonLinearLayout tvWorkStatusRetry) {
        this.rootView = rootView;
        this.tvEmpty = tvEmpty;
        this.tvWorkStatusRetry = tvWorkStatusRetry;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WorkStatusEmptyBinding bind(@NonNull View view) {
        int id;
        missingId: {
            // tv_empty is checked first, so when both views are missing the message names tv_empty
            // only.
            id = R.id.tv_empty;
            TextView tvEmpty = (TextView) view.findViewById(id);
            if (tvEmpty != null) {
                id = R.id.tv_work_status_retry;
                CommonButtonLinearLayout tvWorkStatusRetry = (CommonButtonLinearLayout) view.findViewById(id);
                if (tvWorkStatusRetry != null) {
                    return new WorkStatusEmptyBinding((LinearLayout) view, tvEmpty, tvWorkStatusRetry);
                }
            }
            break missingId;
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
