/*
 * Binds an already inflated take-photo layout whose root is a ConstraintLayout, collecting six
 * child views and the root into final fields. Only bind and getRoot are provided. bind casts the
 * root, looks up the children by id in a fixed order, and throws on the first missing one;
 * otherwise it builds the binding, and getRoot then returns that same root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.delivery.R;

public final class CenterDefaultTakePhotoBinding {

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Holds the same object as rootView, because bind passes the cast root for both arguments.
     */
    @NonNull
    public final ConstraintLayout clTakePhotoCommonContent;

    @NonNull
    public final ImageView imgCenterDefaultTakePhotoIcon;

    @NonNull
    public final ImageView imgTakePhotoCommonClose;

    @NonNull
    public final ImageView imgTakePhotoCommonContent;

    @NonNull
    public final LinearLayout llCenterDefaultTakePhoto;

    @NonNull
    public final TextView tvCenterDefaultTakePhotoTip;

    @NonNull
    public final TextView tvTakePhotoCommonTip;

    /**
     * Assigns the arguments unchanged, so callers that bypass bind must supply non-null views
     * themselves.
     */
    public CenterDefaultTakePhotoBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull ConstraintLayout clTakePhotoCommonContent,
                                         @NonNull ImageView imgCenterDefaultTakePhotoIcon,
                                         @NonNull ImageView imgTakePhotoCommonClose,
                                         @NonNull ImageView imgTakePhotoCommonContent,
                                         @NonNull LinearLayout llCenterDefaultTakePhoto,
                                         @NonNull TextView tvCenterDefaultTakePhotoTip,
                                         @NonNull TextView tvTakePhotoCommonTip) {
        this.rootView = rootView;
        this.clTakePhotoCommonContent = clTakePhotoCommonContent;
        this.imgCenterDefaultTakePhotoIcon = imgCenterDefaultTakePhotoIcon;
        this.imgTakePhotoCommonClose = imgTakePhotoCommonClose;
        this.imgTakePhotoCommonContent = imgTakePhotoCommonContent;
        this.llCenterDefaultTakePhoto = llCenterDefaultTakePhoto;
        this.tvCenterDefaultTakePhotoTip = tvCenterDefaultTakePhotoTip;
        this.tvTakePhotoCommonTip = tvTakePhotoCommonTip;
    }

    /**
     * Expects a view that is a ConstraintLayout and holds all six child ids. Any other root type
     * fails with ClassCastException before a single lookup runs.
     */
    @NonNull
    public static CenterDefaultTakePhotoBinding bind(@NonNull View rootView) {
        // The root layout itself is also exposed as the content container.
        ConstraintLayout clTakePhotoCommonContent = (ConstraintLayout) rootView;
        // Breaks out of the block with the id of the first missing view.
        int id;
        // If, say, the icon and the close image are found but img_take_photo_common_content is
        // missing, the block is left with that id and the remaining three lookups are skipped.
        missingId: {
            id = R.id.img_center_default_take_photo_icon;
            ImageView imgCenterDefaultTakePhotoIcon = rootView.findViewById(id);
            if (imgCenterDefaultTakePhotoIcon == null) {
                break missingId;
            }

            id = R.id.img_take_photo_common_close;
            ImageView imgTakePhotoCommonClose = rootView.findViewById(id);
            if (imgTakePhotoCommonClose == null) {
                break missingId;
            }

            id = R.id.img_take_photo_common_content;
            ImageView imgTakePhotoCommonContent = rootView.findViewById(id);
            if (imgTakePhotoCommonContent == null) {
                break missingId;
            }

            id = R.id.ll_center_default_take_photo;
            LinearLayout llCenterDefaultTakePhoto = rootView.findViewById(id);
            if (llCenterDefaultTakePhoto == null) {
                break missingId;
            }

            id = R.id.tv_center_default_take_photo_tip;
            TextView tvCenterDefaultTakePhotoTip = rootView.findViewById(id);
            if (tvCenterDefaultTakePhotoTip == null) {
                break missingId;
            }

            id = R.id.tv_take_photo_common_tip;
            TextView tvTakePhotoCommonTip = rootView.findViewById(id);
            if (tvTakePhotoCommonTip == null) {
                break missingId;
            }

            // The root is cast a second time here, and the result is the same object as
            // clTakePhotoCommonContent.
            return new CenterDefaultTakePhotoBinding((ConstraintLayout) rootView,
                    clTakePhotoCommonContent, imgCenterDefaultTakePhotoIcon, imgTakePhotoCommonClose,
                    imgTakePhotoCommonContent, llCenterDefaultTakePhoto, tvCenterDefaultTakePhotoTip,
                    tvTakePhotoCommonTip);
        }
        // Converts the id to its resource name for the message; the exception type is
        // NullPointerException even though the cause is an absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the root stored at construction, which is also the object held in the content
     * container field.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
