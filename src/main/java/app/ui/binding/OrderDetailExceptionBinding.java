/*
 * Wraps the order-detail exception view, a ConstraintLayout root with three AppCompatTextView
 * children, in final fields. inflate builds layout_order_detail_exception_view, adds it to the
 * parent if asked, and passes it to bind. bind casts the root, then checks tv_exception_tips,
 * tv_exception_title and tv_show_all_exception in turn, throwing for the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.delivery.R;

public final class OrderDetailExceptionBinding {
    /**
     * This is the same object as rootView: bind takes it from the root cast, not from an id
     * lookup.
     */
    public final ConstraintLayout container;
    public final AppCompatTextView tvExceptionTips;
    public final AppCompatTextView tvExceptionTitle;
    public final AppCompatTextView tvShowAllException;
    public final ConstraintLayout rootView;

    public OrderDetailExceptionBinding(ConstraintLayout rootView, ConstraintLayout container, AppCompatTextView tvExceptionTips, AppCompatTextView tvExceptionTitle, AppCompatTextView tvShowAllException) {
        this.rootView = rootView;
        this.container = container;
        this.tvExceptionTips = tvExceptionTips;
        this.tvExceptionTitle = tvExceptionTitle;
        this.tvShowAllException = tvShowAllException;
    }

    public static OrderDetailExceptionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_order_detail_exception_view, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or addView throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static OrderDetailExceptionBinding bind(View rootView) {
        // This cast runs before any lookup, so a root of another type fails with
        // ClassCastException and none of the ids are checked.
        ConstraintLayout container = (ConstraintLayout) rootView;
        int id = R.id.tv_exception_tips;
        AppCompatTextView tvExceptionTips = rootView.findViewById(id);
        if (tvExceptionTips != null) {
            id = R.id.tv_exception_title;
            AppCompatTextView tvExceptionTitle = rootView.findViewById(id);
            if (tvExceptionTitle != null) {
                id = R.id.tv_show_all_exception;
                AppCompatTextView tvShowAllException = rootView.findViewById(id);
                if (tvShowAllException != null) {
                    return new OrderDetailExceptionBinding((ConstraintLayout) rootView, container, tvExceptionTips, tvExceptionTitle, tvShowAllException);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
