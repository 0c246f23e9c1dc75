/*
 * Binds a LinearLayout-rooted tips layout with a help ImageView and a tip TextView. The root
 * itself is exposed both as rootView and as llNaviTipLayout. inflate builds
 * R.layout.layout_route_navi_tips, optionally attaches it, then calls bind. getRoot returns the
 * same root.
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

import com.velvafen.mobile.delivery.R;

public final class RouteNaviTipsBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivNearStreetKingTipHelp;

    /**
     * This field is never looked up by id. bind assigns the root view, so it is the same object
     * that rootView and getRoot() return.
     */
    @NonNull
    public final LinearLayout llNaviTipLayout;

    @NonNull
    public final TextView tvRoutePlotNaviTipView;

    public RouteNaviTipsBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivNearStreetKingTipHelp,
            @NonNull LinearLayout llNaviTipLayout,
            @NonNull TextView tvRoutePlotNaviTipView) {
        this.rootView = rootView;
        this.ivNearStreetKingTipHelp = ivNearStreetKingTipHelp;
        this.llNaviTipLayout = llNaviTipLayout;
        this.tvRoutePlotNaviTipView = tvRoutePlotNaviTipView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RouteNaviTipsBinding bind(@NonNull View view) {
        int id;
        missingId: {
            // The help icon is the first lookup, so if it is missing the message names
            // iv_near_street_king_tip_help and the tip text is never searched.
            id = R.id.iv_near_street_king_tip_help;
            ImageView ivNearStreetKingTipHelp = (ImageView) view.findViewById(id);
            if (ivNearStreetKingTipHelp != null) {
                // Reusing the root needs no lookup and cannot fail. id still holds
                // R.id.iv_near_street_king_tip_help until the next line replaces it.
                LinearLayout llNaviTipLayout = (LinearLayout) view;
                id = R.id.tvRoutePlotNaviTipView;
                TextView tvRoutePlotNaviTipView = (TextView) view.findViewById(id);
                if (tvRoutePlotNaviTipView != null) {
                    // The same root view is passed as both rootView and llNaviTipLayout. A root
                    // that is not a LinearLayout would already have thrown at the cast above.
                    return new RouteNaviTipsBinding((LinearLayout) view,
                            ivNearStreetKingTipHelp, llNaviTipLayout, tvRoutePlotNaviTipView);
                }
            }
            break missingId;
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RouteNaviTipsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent lends only layout params. When attachToParent is true, addView below requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.layout_route_navi_tips, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
