/*
 * Holds the views of a tag list dialog with a LinearLayout root. bind, the only factory, finds
 * three children in order and throws a NullPointerException naming the first missing id. Otherwise
 * it casts the root and calls the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.recyclerview.MaxHeightRecyclerView;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;

public final class TagListDialogBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final CommonButtonLinearLayout knowButton;

    @NonNull
    public final ImageView closeIcon;

    /**
     * Filled by a lookup of R.id.rcy_tag_list. That lookup's result is cast at assignment, so a
     * view of another type under this id throws ClassCastException instead of taking the
     * missing-view branch.
     */
    @NonNull
    public final MaxHeightRecyclerView tagList;

    public TagListDialogBinding(@NonNull LinearLayout rootView,
                                @NonNull CommonButtonLinearLayout knowButton,
                                @NonNull ImageView closeIcon,
                                @NonNull MaxHeightRecyclerView tagList) {
        this.rootView = rootView;
        this.knowButton = knowButton;
        this.closeIcon = closeIcon;
        this.tagList = tagList;
    }

    @NonNull
    public static TagListDialogBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // If iv_close is missing, id holds R.id.iv_close when the break reaches the throw, and the
        // button found before it is dropped.
        missingId: {
            id = R.id.btn_know;
            CommonButtonLinearLayout knowButton = rootView.findViewById(id);
            if (knowButton == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView closeIcon = rootView.findViewById(id);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.id.rcy_tag_list;
            MaxHeightRecyclerView tagList = rootView.findViewById(id);
            if (tagList == null) {
                break missingId;
            }

            // The root is cast only after all three lookups pass, so a root that is not a
            // LinearLayout surfaces as ClassCastException here.
            return new TagListDialogBinding((LinearLayout) rootView, knowButton, closeIcon,
                    tagList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
