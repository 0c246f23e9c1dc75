package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;

/**
 * Holds the title, content, list and cancel and submit views of the dialog layout used to add to
 * or take from a count.
 */
public final class ExceptionSubAddCountBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView topImage;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final TextView selectCancelText;

    @NonNull
    public final TextView selectSubmitText;

    @NonNull
    public final TextView subTitleText;

    @NonNull
    public final TextView titleText;

    public ExceptionSubAddCountBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ImageView topImage, @NonNull LinearLayout bottomLayout,
            @NonNull RecyclerView recyclerView, @NonNull TextView contentText,
            @NonNull TextView selectCancelText, @NonNull TextView selectSubmitText,
            @NonNull TextView subTitleText, @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.topImage = topImage;
        this.bottomLayout = bottomLayout;
        this.recyclerView = recyclerView;
        this.contentText = contentText;
        this.selectCancelText = selectCancelText;
        this.selectSubmitText = selectSubmitText;
        this.subTitleText = subTitleText;
        this.titleText = titleText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ExceptionSubAddCountBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root has no container layout params until it is added
        // somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExceptionSubAddCountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation is never attached by the inflater; the parent is given only for layout params,
        // and the view is added by hand below.
        View root = inflater.inflate(R.layout.dialog_exception_sub_and_add_count, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExceptionSubAddCountBinding bind(@NonNull View rootView) {
        // Resolve each required child; on the first missing one, fall through and report its ID.
        int id;
        // IDs are checked in this order, so if several views are missing the error names only the
        // first.
        missingId: {
            id = R.id.img_top;
            ImageView topImage = rootView.findViewById(id);
            if (topImage == null) {
                break missingId;
            }

            id = R.id.ll_bottom;
            LinearLayout bottomLayout = rootView.findViewById(id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.rcv;
            // Only the RecyclerView itself is bound; an adapter and a layout manager must be set
            // by the caller.
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView contentText = rootView.findViewById(id);
            if (contentText == null) {
                break missingId;
            }

            id = R.id.tv_select_cancel;
            TextView selectCancelText = rootView.findViewById(id);
            if (selectCancelText == null) {
                break missingId;
            }

            id = R.id.tv_select_submit;
            TextView selectSubmitText = rootView.findViewById(id);
            if (selectSubmitText == null) {
                break missingId;
            }

            id = R.id.tv_sub_title;
            TextView subTitleText = rootView.findViewById(id);
            if (subTitleText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException after all lookups
            // pass.
            return new ExceptionSubAddCountBinding((ConstraintLayout) rootView, topImage,
                    bottomLayout, recyclerView, contentText, selectCancelText, selectSubmitText,
                    subTitleText, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
