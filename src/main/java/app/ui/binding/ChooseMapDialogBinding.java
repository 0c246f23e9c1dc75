/*
 * Gives typed access to the child views of the map-choice dialog layout, so callers do not repeat
 * lookups. inflate builds the layout, attaches it to a parent if asked, then passes the root to
 * bind. bind checks each required view in a fixed order and builds the binding. If any view is
 * absent it throws, naming the first ID it could not find. Every field is final and set once in
 * the constructor, so a binding keeps the views found at bind time.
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

import com.velvafen.mobile.delivery.R;

public final class ChooseMapDialogBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView amapIcon;

    @NonNull
    public final ConstraintLayout amapLayout;

    @NonNull
    public final LinearLayout amapOption;

    @NonNull
    public final LinearLayout baiduOption;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final LinearLayout tencentOption;

    /**
     * Parameter order differs from field declaration order (closeButton comes second here). A call
     * that passes arguments positionally must follow this signature, not the field list.
     */
    public ChooseMapDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView amapIcon,
            @NonNull ImageView closeButton, @NonNull ConstraintLayout amapLayout,
            @NonNull LinearLayout amapOption, @NonNull LinearLayout baiduOption,
            @NonNull LinearLayout tencentOption, @NonNull TextView cancelButton) {
        this.rootView = rootView;
        this.amapIcon = amapIcon;
        this.closeButton = closeButton;
        this.amapLayout = amapLayout;
        this.amapOption = amapOption;
        this.baiduOption = baiduOption;
        this.tencentOption = tencentOption;
        this.cancelButton = cancelButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChooseMapDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater applies no parent layout params. The caller must add
        // getRoot() to a container or window itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChooseMapDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is always inflated unattached, so the parent supplies layout params without
        // adding the view. That way bind receives the layout's own root rather than the parent,
        // which is what the inflater would return if asked to attach.
        View root = inflater.inflate(R.layout.dialog_choose_map_view_new, parent, false);
        if (attachToParent) {
            // Attaching requires a non-null parent despite the @Nullable parameter; a null parent
            // with attachToParent true fails on this call.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChooseMapDialogBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so after a break the error path reports exactly
        // the view that was missing.
        int id;
        // Each failed lookup breaks out of this labelled block to the shared error path below;
        // only a complete set of views reaches the return inside it.
        missingId: {
            id = R.id.img_amap_in_app;
            ImageView amapIcon = rootView.findViewById(id);
            if (amapIcon == null) {
                break missingId;
            }

            id = R.id.iv_choose_map_view_new_close;
            ImageView closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.layout_amap_in_app;
            ConstraintLayout amapLayout = rootView.findViewById(id);
            if (amapLayout == null) {
                break missingId;
            }

            id = R.id.ll_choose_map_view_new_amap;
            LinearLayout amapOption = rootView.findViewById(id);
            if (amapOption == null) {
                break missingId;
            }

            id = R.id.ll_choose_map_view_new_baidu;
            LinearLayout baiduOption = rootView.findViewById(id);
            if (baiduOption == null) {
                break missingId;
            }

            id = R.id.ll_choose_map_view_new_tencent;
            LinearLayout tencentOption = rootView.findViewById(id);
            if (tencentOption == null) {
                break missingId;
            }

            id = R.id.tv_choose_map_view_new_cancel;
            TextView cancelButton = rootView.findViewById(id);
            if (cancelButton == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout; another root type throws
            // ClassCastException here even after every lookup succeeded.
            return new ChooseMapDialogBinding((LinearLayout) rootView, amapIcon, closeButton,
                    amapLayout, amapOption, baiduOption, tencentOption, cancelButton);
        }
        // getResourceName converts the numeric ID to its package:type/entry form for the message.
        // For example, a missing close button reports the iv_choose_map_view_new_close entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
