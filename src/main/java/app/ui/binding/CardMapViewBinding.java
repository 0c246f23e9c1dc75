/*
 * Binds the card map layout, which has a ConstraintLayout root holding three FrameLayout
 * containers (close, hide-running and refresh), the hide-running icon, a ConstraintLayout map view
 * and the FrameLayout container of the map. inflate builds the layout without attaching it, adds
 * it to the parent when asked, and passes it to bind. bind checks the six ids in order and throws
 * on the first one that is absent, so a returned binding never holds a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.delivery.R;

public final class CardMapViewBinding {
    public final ConstraintLayout rootView;

    public final FrameLayout mapCloseContainer;

    public final FrameLayout mapHideRunningContainer;

    public final FrameLayout mapRefreshContainer;

    public final AppCompatImageView mapHideRunningIcon;

    public final ConstraintLayout mapView;

    public final FrameLayout mapViewContainer;

    public CardMapViewBinding(ConstraintLayout rootView, FrameLayout mapCloseContainer,
                              FrameLayout mapHideRunningContainer, FrameLayout mapRefreshContainer,
                              AppCompatImageView mapHideRunningIcon, ConstraintLayout mapView,
                              FrameLayout mapViewContainer) {
        this.rootView = rootView;
        this.mapCloseContainer = mapCloseContainer;
        this.mapHideRunningContainer = mapHideRunningContainer;
        this.mapRefreshContainer = mapRefreshContainer;
        this.mapHideRunningIcon = mapHideRunningIcon;
        this.mapView = mapView;
        this.mapViewContainer = mapViewContainer;
    }

    /**
     * Each check breaks out of the block with id still naming the lookup that failed; map_view and
     * map_view_container come last, so a layout missing both reports map_view.
     */
    public static CardMapViewBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.fl_map_close;
            FrameLayout mapCloseContainer = rootView.findViewById(id);
            if (mapCloseContainer == null) {
                break missingId;
            }

            id = R.id.fl_map_hide_running;
            FrameLayout mapHideRunningContainer = rootView.findViewById(id);
            if (mapHideRunningContainer == null) {
                break missingId;
            }

            id = R.id.fl_map_refresh;
            FrameLayout mapRefreshContainer = rootView.findViewById(id);
            if (mapRefreshContainer == null) {
                break missingId;
            }

            id = R.id.iv_map_hide_running;
            // findViewById returns a generic type that is cast here, so a view under
            // iv_map_hide_running that is not an AppCompatImageView throws ClassCastException
            // instead of being reported as missing.
            AppCompatImageView mapHideRunningIcon = rootView.findViewById(id);
            if (mapHideRunningIcon == null) {
                break missingId;
            }

            id = R.id.map_view;
            ConstraintLayout mapView = rootView.findViewById(id);
            if (mapView == null) {
                break missingId;
            }

            id = R.id.map_view_container;
            FrameLayout mapViewContainer = rootView.findViewById(id);
            if (mapViewContainer == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after every child is found, so a missing
            // child is reported before a root of the wrong type can raise ClassCastException.
            return new CardMapViewBinding((ConstraintLayout) rootView, mapCloseContainer,
                    mapHideRunningContainer, mapRefreshContainer, mapHideRunningIcon, mapView,
                    mapViewContainer);
        }
        // Reached only through a break; the resource name of the failed id goes into the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static CardMapViewBinding inflate(LayoutInflater inflater,
                                             ViewGroup parent, boolean attachToParent) {
        // The view is inflated against parent for layout params but left unattached, and it is
        // added by hand only when attachToParent is true, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.layout_card_map_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
