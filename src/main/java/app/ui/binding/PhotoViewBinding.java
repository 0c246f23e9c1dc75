/*
 * Binds a ConstraintLayout-rooted photo view that holds two ImageViews, iv_delete and
 * iv_photo_show; both are found by id before the root is cast. Only bind is provided, so inflation
 * happens elsewhere, and a missing view raises a NullPointerException naming its id. getRoot hands
 * back the stored root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.delivery.R;

public final class PhotoViewBinding {
    public final ImageView ivDelete;
    public final ImageView ivPhotoShow;
    public final ConstraintLayout rootView;

    public PhotoViewBinding(ConstraintLayout rootView, ImageView ivDelete, ImageView ivPhotoShow) {
        this.rootView = rootView;
        this.ivDelete = ivDelete;
        this.ivPhotoShow = ivPhotoShow;
    }

    public static PhotoViewBinding bind(View rootView) {
        int id = R.id.iv_delete;
        ImageView ivDelete = rootView.findViewById(id);
        if (ivDelete != null) {
            id = R.id.iv_photo_show;
            ImageView ivPhotoShow = rootView.findViewById(id);
            if (ivPhotoShow != null) {
                return new PhotoViewBinding((ConstraintLayout) rootView, ivDelete, ivPhotoShow);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Returns the root stored at construction, the same object passed to bind.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
