/*
 * View binding for an empty-state LinearLayout holding an icon, a message and an operation text
 * view. bind looks each child up in order and fails on the first one missing.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.mobile.ui.R;

public final class EmptyStateBinding {
    public final ImageView emptyIcon;
    public final TextView emptyText;
    public final TextView operationText;
    public final LinearLayout rootView;

    public final LinearLayout container;

    /**
     * When built by bind, rootView and container receive the same view.
     */
    public EmptyStateBinding(LinearLayout rootView, ImageView emptyIcon, LinearLayout container, TextView emptyText, TextView operationText) {
        this.rootView = rootView;
        this.emptyIcon = emptyIcon;
        this.container = container;
        this.emptyText = emptyText;
        this.operationText = operationText;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static EmptyStateBinding bind(View view) {
        // id always holds the last id looked up, so the exception names the first missing view.
        // For example, if the icon is found but tv_empty is not, the message reports tv_empty.
        int id = R.id.iv_empty;
        ImageView emptyIcon = view.findViewById(id);
        if (emptyIcon != null) {
            // The cast runs only after the icon is found, so a missing icon reports its id before
            // any cast can fail.
            LinearLayout container = (LinearLayout) view;
            id = R.id.tv_empty;
            TextView emptyText = view.findViewById(id);
            if (emptyText != null) {
                id = R.id.tv_empty_operation;
                TextView operationText = view.findViewById(id);
                if (operationText != null) {
                    return new EmptyStateBinding(container, emptyIcon, container, emptyText, operationText);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
