/*
 * Gives typed access to the views of an empty-list content layout whose root is a LinearLayout.
 * inflate builds the layout and hands it to bind. bind can also be called on an existing view
 * tree. It looks up each child by resource ID in a fixed order and builds the binding only when
 * every one is found. root and container end up as the same LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;

public final class EmptyListDefaultContentBinding {
    public final LinearLayout root;

    public final LinearLayout llContent;
    public final LinearLayout container;
    public final TextView tvContentBottom;
    public final TextView tvContentTop;
    public final TextView tvTitle;
    public final View viewDivider;
    public final View viewDividerTitleBottom;

    public EmptyListDefaultContentBinding(
            LinearLayout root,
            LinearLayout llContent,
            LinearLayout container,
            TextView tvContentBottom,
            TextView tvContentTop,
            TextView tvTitle,
            View viewDivider,
            View viewDividerTitleBottom) {
        this.root = root;
        this.llContent = llContent;
        this.container = container;
        this.tvContentBottom = tvContentBottom;
        this.tvContentTop = tvContentTop;
        this.tvTitle = tvTitle;
        this.viewDivider = viewDivider;
        this.viewDividerTitleBottom = viewDividerTitleBottom;
    }

    public static EmptyListDefaultContentBinding bind(View rootView) {
        int id;
        // A null lookup breaks out of this labelled block to the throw below, with id still
        // holding the ID that failed. So only the first missing view in lookup order is named,
        // even if several are absent.
        missingId:
        {
            id = R.id.ll_content;
            LinearLayout llContent = rootView.findViewById(id);
            if (llContent == null) {
                break missingId;
            }

            // The cast comes after the first lookup, so a missing ll_content is reported first.
            // Past that point, a root of another type throws ClassCastException here rather than
            // the missing-view exception.
            LinearLayout rootViewCast = (LinearLayout) rootView;

            id = R.id.tv_content_bottom;
            TextView tvContentBottom = rootView.findViewById(id);
            if (tvContentBottom == null) {
                break missingId;
            }

            id = R.id.tv_content_top;
            TextView tvContentTop = rootView.findViewById(id);
            if (tvContentTop == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.view_divider;
            View viewDivider = rootView.findViewById(id);
            if (viewDivider == null) {
                break missingId;
            }

            id = R.id.view_divider_title_bottom;
            View viewDividerTitleBottom = rootView.findViewById(id);
            if (viewDividerTitleBottom == null) {
                break missingId;
            }

            return new EmptyListDefaultContentBinding(rootViewCast, llContent, rootViewCast, tvContentBottom, tvContentTop, tvTitle, viewDivider, viewDividerTitleBottom);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static EmptyListDefaultContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attach set to false, so parent only supplies layout
        // parameters. It is then added by hand when attachToParent is true, and in that case
        // parent must not be null.
        View root = inflater.inflate(R.layout.layout_exception_request_empty_list_default_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public LinearLayout getRoot() {
        return root;
    }
}
