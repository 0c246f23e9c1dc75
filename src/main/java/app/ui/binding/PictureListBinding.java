/*
 * Binds the picture-list section of an order detail screen: a RecyclerView of photos and a title
 * text. inflate builds layout_order_detail_picture_list_view unattached, adds it to the parent
 * when requested and calls bind. bind finds both children and casts the root to LinearLayout, or
 * throws naming the missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;

public final class PictureListBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RecyclerView photoList;

    @NonNull
    public final AppCompatTextView pictureName;

    public PictureListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView photoList,
            @NonNull AppCompatTextView pictureName) {
        this.rootView = rootView;
        this.photoList = photoList;
        this.pictureName = pictureName;
    }

    @NonNull
    public static PictureListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and adding afterwards returns the layout's own root, which bind
        // needs for the LinearLayout cast.
        View root = inflater.inflate(R.layout.layout_order_detail_picture_list_view, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must not be null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PictureListBinding bind(@NonNull View rootView) {
        int id;
        // A null from either lookup breaks here, and id still holds the ID that failed.
        missingId: {
            id = R.id.rv_photos;
            RecyclerView photoList = rootView.findViewById(id);
            if (photoList == null) {
                break missingId;
            }

            id = R.id.tv_picture_name;
            AppCompatTextView pictureName = rootView.findViewById(id);
            if (pictureName == null) {
                break missingId;
            }

            // Two lookups make two possible failure points; with both found, the root must still
            // be a LinearLayout or the cast throws.
            return new PictureListBinding((LinearLayout) rootView, photoList, pictureName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
