/*
 * Typed view holder for a photo-taking layout whose root must be a ConstraintLayout. bind looks up
 * seventeen child ids one after another in a fixed order, stops at the first that is missing, and
 * throws a NullPointerException naming it. inflate creates the layout without attaching it, adds
 * it to the parent only on request, and then runs bind, so a failed bind can leave an attached
 * view behind. getRoot returns the same ConstraintLayout object that bind received.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.tag.SingleTagView;

/**
 * Fields are final and set only by the constructor, so a binding never changes which views it
 * points to.
 */
public final class TakePhotoBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout; getRoot returns this same object.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final CardView cardTake;

    @NonNull
    public final CardView cardTakeExample;

    @NonNull
    public final ConstraintLayout clTakeExample;

    @NonNull
    public final ConstraintLayout clTakePhoto;

    @NonNull
    public final ConstraintLayout clTitle;

    @NonNull
    public final ConstraintLayout constraintTakeImage;

    @NonNull
    public final AppCompatImageView ivPhoto;

    @NonNull
    public final AppCompatImageView ivPhotoExample;

    @NonNull
    public final AppCompatImageView ivTakeImageCameraIcon;

    @NonNull
    public final AppCompatImageView ivTakeImageStatus;

    @NonNull
    public final AppCompatImageView ivTakePhotoCommonClose;

    /**
     * A custom SingleTagView found by id like the others; its own behaviour is not handled here.
     */
    @NonNull
    public final SingleTagView tagTip;

    @NonNull
    public final AppCompatTextView tvRejectDesc;

    @NonNull
    public final AppCompatTextView tvRetake;

    @NonNull
    public final AppCompatTextView tvTagTip;

    @NonNull
    public final AppCompatTextView tvTakeDesc;

    @NonNull
    public final AppCompatTextView tvTakeTitle;

    /**
     * Takes the root plus seventeen child references and stores them without any checks; bind is
     * the only place here that verifies they exist.
     */
    public TakePhotoBinding(@NonNull ConstraintLayout root, @NonNull CardView cardTake,
            @NonNull CardView cardTakeExample, @NonNull ConstraintLayout clTakeExample,
            @NonNull ConstraintLayout clTakePhoto, @NonNull ConstraintLayout clTitle,
            @NonNull ConstraintLayout constraintTakeImage, @NonNull AppCompatImageView ivPhoto,
            @NonNull AppCompatImageView ivPhotoExample,
            @NonNull AppCompatImageView ivTakeImageCameraIcon,
            @NonNull AppCompatImageView ivTakeImageStatus,
            @NonNull AppCompatImageView ivTakePhotoCommonClose, @NonNull SingleTagView tagTip,
            @NonNull AppCompatTextView tvRejectDesc, @NonNull AppCompatTextView tvRetake,
            @NonNull AppCompatTextView tvTagTip, @NonNull AppCompatTextView tvTakeDesc,
            @NonNull AppCompatTextView tvTakeTitle) {
        this.root = root;
        this.cardTake = cardTake;
        this.cardTakeExample = cardTakeExample;
        this.clTakeExample = clTakeExample;
        this.clTakePhoto = clTakePhoto;
        this.clTitle = clTitle;
        this.constraintTakeImage = constraintTakeImage;
        this.ivPhoto = ivPhoto;
        this.ivPhotoExample = ivPhotoExample;
        this.ivTakeImageCameraIcon = ivTakeImageCameraIcon;
        this.ivTakeImageStatus = ivTakeImageStatus;
        this.ivTakePhotoCommonClose = ivTakePhotoCommonClose;
        this.tagTip = tagTip;
        this.tvRejectDesc = tvRejectDesc;
        this.tvRetake = tvRetake;
        this.tvTagTip = tvTagTip;
        this.tvTakeDesc = tvTakeDesc;
        this.tvTakeTitle = tvTakeTitle;
    }

    /**
     * Plain accessor returning the root field.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static TakePhotoBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so after a failure it holds the id that came back
        // null.
        int id;
        // The labeled block lets a failure at any of the seventeen nested levels fall through to
        // one shared error path.
        missingId: {
            id = R.id.card_take;
            // findViewById is generic, so a view with this id but of another type throws
            // ClassCastException here instead of the missing-view error.
            CardView cardTake = rootView.findViewById(id);
            if (cardTake != null) {
                id = R.id.card_take_example;
                CardView cardTakeExample = rootView.findViewById(id);
                if (cardTakeExample != null) {
                    id = R.id.cl_take_example;
                    ConstraintLayout clTakeExample = rootView.findViewById(id);
                    if (clTakeExample != null) {
                        id = R.id.cl_take_photo;
                        ConstraintLayout clTakePhoto = rootView.findViewById(id);
                        if (clTakePhoto != null) {
                            id = R.id.cl_title;
                            ConstraintLayout clTitle = rootView.findViewById(id);
                            if (clTitle != null) {
                                id = R.id.constraint_take_image;
                                ConstraintLayout constraintTakeImage = rootView.findViewById(id);
                                if (constraintTakeImage != null) {
                                    id = R.id.iv_photo;
                                    AppCompatImageView ivPhoto = rootView.findViewById(id);
                                    if (ivPhoto != null) {
                                        id = R.id.iv_photo_example;
                                        AppCompatImageView ivPhotoExample = rootView.findViewById(id);
                                        if (ivPhotoExample != null) {
                                            id = R.id.iv_take_image_camera_icon;
                                            AppCompatImageView ivTakeImageCameraIcon = rootView.findViewById(id);
                                            if (ivTakeImageCameraIcon != null) {
                                                id = R.id.iv_take_image_status;
                                                AppCompatImageView ivTakeImageStatus = rootView.findViewById(id);
                                                if (ivTakeImageStatus != null) {
                                                    id = R.id.iv_take_photo_common_close;
                                                    AppCompatImageView ivTakePhotoCommonClose = rootView.findViewById(id);
                                                    if (ivTakePhotoCommonClose != null) {
                                                        id = R.id.tag_tip;
                                                        // The lookup order sets which id gets reported: if
                                                        // both cl_title and iv_photo were absent, only
                                                        // cl_title would be named, because the search stops
                                                        // there.
                                                        SingleTagView tagTip = rootView.findViewById(id);
                                                        if (tagTip != null) {
                                                            id = R.id.tv_reject_desc;
                                                            AppCompatTextView tvRejectDesc = rootView.findViewById(id);
                                                            if (tvRejectDesc != null) {
                                                                id = R.id.tv_retake;
                                                                AppCompatTextView tvRetake = rootView.findViewById(id);
                                                                if (tvRetake != null) {
                                                                    id = R.id.tv_tag_tip;
                                                                    AppCompatTextView tvTagTip = rootView.findViewById(id);
                                                                    if (tvTagTip != null) {
                                                                        id = R.id.tv_take_desc;
                                                                        AppCompatTextView tvTakeDesc = rootView.findViewById(id);
                                                                        if (tvTakeDesc != null) {
                                                                            id = R.id.tv_take_title;
                                                                            AppCompatTextView tvTakeTitle = rootView.findViewById(id);
                                                                            if (tvTakeTitle != null) {
                                                                                // Reached only when all seventeen lookups succeed;
                                                                                // casting the root here throws ClassCastException if
                                                                                // it is not a ConstraintLayout, even though every
                                                                                // child was found.
                                                                                return new TakePhotoBinding((ConstraintLayout) rootView, cardTake, cardTakeExample, clTakeExample, clTakePhoto, clTitle, constraintTakeImage, ivPhoto, ivPhotoExample, ivTakeImageCameraIcon, ivTakeImageStatus, ivTakePhotoCommonClose, tagTip, tvRejectDesc, tvRetake, tvTagTip, tvTakeDesc, tvTakeTitle);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached by every failed check, whatever its depth.
            break missingId;
        }
        // Converts the failing id to its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing means callers never receive a binding with a missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * parent must be non-null, because it both supplies layout params during inflation and, when
     * attachToParent is true, receives the view.
     */
    @NonNull
    public static TakePhotoBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so inflate returns the new root rather than the parent, and the
        // parent is left unchanged at this point.
        View root = inflater.inflate(R.layout.item_guobu_take_photo, parent, false);
        // When requested, the view is added at the end of the parent's children.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing view throws while the inflated root is already
        // in the parent.
        return bind(root);
    }
}
