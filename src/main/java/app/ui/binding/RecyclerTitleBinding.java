/*
 * Binds a LinearLayout root that holds a RecyclerView under rcv and a TextView under tv_title.
 * inflate builds R.layout.layout_exception_report_detail_sub_and_add_count_simply_process, but
 * bind accepts any view with that shape. Such a view needs a LinearLayout root and both ids
 * somewhere in its subtree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;

public final class RecyclerTitleBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RecyclerView rcv;

    @NonNull
    public final TextView tvTitle;

    public RecyclerTitleBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rcv,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.rcv = rcv;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static RecyclerTitleBinding bind(@NonNull View view) {
        int id;
        // rcv is checked before tv_title, so when both are missing the message names rcv.
        // findViewById searches the whole subtree, so the depth of nesting does not matter.
        missingId: {
            id = R.id.rcv;
            RecyclerView rcv = (RecyclerView) view.findViewById(id);
            if (rcv != null) {
                id = R.id.tv_title;
                TextView tvTitle = (TextView) view.findViewById(id);
                if (tvTitle != null) {
                    return new RecyclerTitleBinding((LinearLayout) view, rcv, tvTitle);
                }
            }
            break missingId;
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RecyclerTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false lets parent lend layout params. addView below does
        // the attaching, and it needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_exception_report_detail_sub_and_add_count_simply_process, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
