/*
 * View binding for a LinearLayout root holding the auto-order text view; bind looks the child up
 * once and keeps direct references.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.velvafen.mobile.ui.R;

public final class AutoOrderBinding {
    public final LinearLayout rootView;

    public final LinearLayout container;

    public final AppCompatTextView autoOrderText;



    public AutoOrderBinding(LinearLayout rootView, LinearLayout container, AppCompatTextView autoOrderText) {
        this.rootView = rootView;
        this.container = container;
        this.autoOrderText = autoOrderText;
    }

    public static AutoOrderBinding bind(View view) {
        // The root itself is the container, so rootView and container are the same object; a view
        // that is not a LinearLayout fails this cast.
        LinearLayout container = (LinearLayout) view;
        int id = R.id.tv_auto_order;
        AppCompatTextView autoOrderText = view.findViewById(id);
        if (autoOrderText != null) {
            return new AutoOrderBinding((LinearLayout) view, container, autoOrderText);
        }
        // Reached only when tv_auto_order is absent; the message names the missing resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
