/*
 * Binds an already inflated view holding an image, a title and a content text inside a
 * ConstraintLayout. There is no inflate method, so callers must inflate or obtain the view
 * themselves and pass it to bind. bind looks up the three children in order and throws on the
 * first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.delivery.R;

public final class ImageTitleContentBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView ivImg;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvTitle;

    /**
     * Stores the views as given; only bind checks that they are present.
     */
    public ImageTitleContentBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ImageView ivImg, @NonNull TextView tvContent, @NonNull TextView tvTitle) {
        this.rootLayout = rootLayout;
        this.ivImg = ivImg;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    /**
     * The only factory, and it accepts any view whose tree contains the three IDs and whose root
     * is a ConstraintLayout.
     */
    @NonNull
    public static ImageTitleContentBinding bind(@NonNull View rootView) {
        // Resolve each required child; on the first missing one, fall through and report its ID.
        int id;
        // Lookup order is ivImg, then tvContent, then tvTitle. The first that returns null ends
        // the block and is the one reported.
        missingId: {
            id = R.id.ivImg;
            ImageView ivImg = rootView.findViewById(id);
            if (ivImg == null) {
                break missingId;
            }

            id = R.id.tvContent;
            TextView tvContent = rootView.findViewById(id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root cast throws ClassCastException when the given view is not a
            // ConstraintLayout.
            return new ImageTitleContentBinding((ConstraintLayout) rootView, ivImg, tvContent,
                    tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
