/*
 * Holds references to the views of one photo item built from item_photo_new. Its FrameLayout root
 * contains loading, upload-failed and scene containers, three ImageViews, a scene description and
 * a background view. inflate creates the root against the parent, adds it only when asked, and
 * delegates to bind. bind checks the eight ids in a fixed order and throws for the first one
 * absent, so a returned binding has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;

public final class PhotoItemBinding {
    public final FrameLayout flLoadingContainer;
    public final FrameLayout flSceneIcon;
    public final FrameLayout flUploadFailedContainer;
    public final ImageView ivLoading;
    public final ImageView ivPhotoContent;
    public final ImageView ivScene;
    public final FrameLayout rootView;
    public final TextView tvSceneDesc;
    /**
     * Typed as plain View, so a view of any class under v_bg satisfies the lookup.
     */
    public final View vBg;

    public PhotoItemBinding(FrameLayout rootView, FrameLayout flLoadingContainer, FrameLayout flSceneIcon, FrameLayout flUploadFailedContainer, ImageView ivLoading, ImageView ivPhotoContent, ImageView ivScene, TextView tvSceneDesc, View vBg) {
        this.rootView = rootView;
        this.flLoadingContainer = flLoadingContainer;
        this.flSceneIcon = flSceneIcon;
        this.flUploadFailedContainer = flUploadFailedContainer;
        this.ivLoading = ivLoading;
        this.ivPhotoContent = ivPhotoContent;
        this.ivScene = ivScene;
        this.tvSceneDesc = tvSceneDesc;
        this.vBg = vBg;
    }

    public static PhotoItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching keeps the parent-derived layout params on the
        // root, and bind then runs on that same root whether or not it was added.
        View root = inflater.inflate(R.layout.item_photo_new, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true fails here with a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static PhotoItemBinding bind(View rootView) {
        // id is reassigned before each lookup. If fl_loading_container and fl_scene_icon exist but
        // fl_upload_failed_container does not, id equals R.id.fl_upload_failed_container when the
        // throw runs.
        int id = R.id.fl_loading_container;
        FrameLayout flLoadingContainer = rootView.findViewById(id);
        if (flLoadingContainer != null) {
            id = R.id.fl_scene_icon;
            FrameLayout flSceneIcon = rootView.findViewById(id);
            if (flSceneIcon != null) {
                id = R.id.fl_upload_failed_container;
                FrameLayout flUploadFailedContainer = rootView.findViewById(id);
                if (flUploadFailedContainer != null) {
                    id = R.id.iv_loading;
                    ImageView ivLoading = rootView.findViewById(id);
                    if (ivLoading != null) {
                        id = R.id.iv_photo_content;
                        ImageView ivPhotoContent = rootView.findViewById(id);
                        if (ivPhotoContent != null) {
                            id = R.id.iv_scene;
                            ImageView ivScene = rootView.findViewById(id);
                            if (ivScene != null) {
                                id = R.id.tv_scene_desc;
                                TextView tvSceneDesc = rootView.findViewById(id);
                                if (tvSceneDesc != null) {
                                    id = R.id.v_bg;
                                    View vBg = rootView.findViewById(id);
                                    if (vBg != null) {
                                        // The root cast comes only after all eight lookups pass,
                                        // so a missing id is reported before a root of the wrong
                                        // type would raise ClassCastException.
                                        return new PhotoItemBinding((FrameLayout) rootView, flLoadingContainer, flSceneIcon, flUploadFailedContainer, ivLoading, ivPhotoContent, ivScene, tvSceneDesc, vBg);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
