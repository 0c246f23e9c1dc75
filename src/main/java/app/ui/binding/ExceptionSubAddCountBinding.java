/*
 * Binds the add/subtract count dialog layout: a ConstraintLayout root with a top image, a bottom
 * bar, a RecyclerView, title, subtitle and content texts, and cancel and submit text views. Either
 * inflate overload creates the layout detached and hands it to bind. bind resolves the eight
 * children by ID in a fixed order, and the constructor stores them. If any child is missing, bind
 * throws with that child's resource name instead of returning a binding.
 */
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

public final class ExceptionSubAddCountBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView imgTop;

    @NonNull
    public final LinearLayout bottomLayout;

    /**
     * The list in the dialog. This class only stores it; adapter and layout manager are not set
     * here.
     */
    @NonNull
    public final RecyclerView rcv;

    @NonNull
    public final TextView tvContent;

    /**
     * Cancel control of the dialog, a TextView; click handling is left to whoever holds the
     * binding.
     */
    @NonNull
    public final TextView selectCancelText;

    @NonNull
    public final TextView selectSubmitText;

    @NonNull
    public final TextView tvSubTitle;

    @NonNull
    public final TextView tvTitle;

    public ExceptionSubAddCountBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ImageView imgTop, @NonNull LinearLayout bottomLayout,
            @NonNull RecyclerView rcv, @NonNull TextView tvContent,
            @NonNull TextView selectCancelText, @NonNull TextView selectSubmitText,
            @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
        this.rootLayout = rootLayout;
        this.imgTop = imgTop;
        this.bottomLayout = bottomLayout;
        this.rcv = rcv;
        this.tvContent = tvContent;
        this.selectCancelText = selectCancelText;
        this.selectSubmitText = selectSubmitText;
        this.tvSubTitle = tvSubTitle;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns the ConstraintLayout root cast in bind.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ExceptionSubAddCountBinding inflate(@NonNull LayoutInflater inflater) {
        // Used when the dialog content has no parent yet: the view is not attached, and the
        // inflater gets no parent to generate layout params from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExceptionSubAddCountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that the root, not the parent, is what bind receives.
        View root = inflater.inflate(R.layout.dialog_exception_sub_and_add_count, parent, false);
        if (attachToParent) {
            // Needs a non-null parent, since this line runs only when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExceptionSubAddCountBinding bind(@NonNull View rootView) {
        // Resolve each required child; on the first missing one, fall through and report its ID.
        int id;
        // The check order runs img_top, ll_bottom, rcv, tv_content, tv_select_cancel,
        // tv_select_submit, tv_sub_title, tv_title. If rcv and tv_title are both missing, the
        // message names rcv, the earlier of the two.
        missingId: {
            id = R.id.img_top;
            ImageView imgTop = rootView.findViewById(id);
            if (imgTop == null) {
                break missingId;
            }

            id = R.id.ll_bottom;
            LinearLayout bottomLayout = rootView.findViewById(id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.rcv;
            RecyclerView rcv = rootView.findViewById(id);
            if (rcv == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = rootView.findViewById(id);
            if (tvContent == null) {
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
            TextView tvSubTitle = rootView.findViewById(id);
            if (tvSubTitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // All eight children were found when this line runs. The root cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            return new ExceptionSubAddCountBinding((ConstraintLayout) rootView, imgTop,
                    bottomLayout, rcv, tvContent, selectCancelText, selectSubmitText,
                    tvSubTitle, tvTitle);
        }
        // getResourceName gives the full name for the ID that failed, which the exception message
        // then carries.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
