/*
 * Handles clicks on route option 1 in the detail page's plan picker, built by
 * RoutePlanHelper.bindPlanViews together with handlers for options 0 and 2 and the reset button.
 * All four share the one-element arrays isLayoutShow and selectedRideType, so a change made in one
 * is seen by the others. A click on the collapsed picker only expands it, showing all three
 * options and reset with option 1 highlighted. A click on the expanded picker selects option 1,
 * logs it, stores it and asks the map to refresh.
 */
package app.order.timer.routeplan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.R;

import app.core.click.ClickGuard;
import app.delivery.map.presenter.MapFragmentCallback;
import app.util3.AppContextHolder;
import app.util3.EventParams;

public final class RouteOptionOneClickListener implements View.OnClickListener {
    public final boolean[] isLayoutShow;
    public final Long orderId;
    public final TextView refRouteTypeZero;
    public final TextView refRouteTypeOne;
    public final TextView refRouteTypeTwo;
    public final int[] selectedRideType;
    public final MapFragmentCallback callback;
    public final ImageView refRouteTypeLayoutReset;

    public void onClick(View it) {
        // When ClickGuard.isFastClick reports true for this view, the click is dropped with no
        // change.
        if (ClickGuard.isFastClick(it))
            return;

        if (isLayoutShow[0]) {
            // Event 1006351 carries the order id and the chosen type, here 1.
            AppLogSender.setRealTimeLog("1006351", EventParams.factory.of("orderId", orderId).put("type", 1).getParams());
            refRouteTypeZero.setBackgroundColor(AppContextHolder.Companion.getContext().getResources().getColor(R.color.white));
            refRouteTypeOne.setBackground(androidx.core.content.ContextCompat.getDrawable(AppContextHolder.Companion.getContext(), R.drawable.shape_round_4dp_bg_cceaff));
            refRouteTypeTwo.setBackgroundColor(AppContextHolder.Companion.getContext().getResources().getColor(R.color.white));
            // Written to the shared array and to preferences before refreshRoute is called, so
            // both hold 1 when the refresh starts; the picker stays expanded.
            selectedRideType[0] = 1;

            // 保存详情页的rideType
            RoutePlanHelper.INSTANCE.saveDetailRoutePlanType(1);

            MapFragmentCallback mapFragmentCallback = callback;
            if (mapFragmentCallback != null) {
                mapFragmentCallback.refreshRoute();
            }
        } else {
            refRouteTypeZero.setVisibility(View.VISIBLE);
            refRouteTypeOne.setVisibility(View.VISIBLE);
            refRouteTypeTwo.setVisibility(View.VISIBLE);
            refRouteTypeLayoutReset.setVisibility(View.VISIBLE);
            refRouteTypeZero.setBackgroundColor(AppContextHolder.Companion.getContext().getResources().getColor(R.color.white));
            refRouteTypeOne.setBackground(androidx.core.content.ContextCompat.getDrawable(AppContextHolder.Companion.getContext(), R.drawable.shape_round_4dp_bg_cceaff));
            refRouteTypeTwo.setBackgroundColor(AppContextHolder.Companion.getContext().getResources().getColor(R.color.white));
            // Only the expanded flag changes here; selectedRideType keeps its earlier value until
            // an option is picked in the expanded state.
            isLayoutShow[0] = true;
        }
    }

    public RouteOptionOneClickListener(boolean[] isLayoutShow, Long orderId, TextView refRouteTypeZero, TextView refRouteTypeOne, TextView refRouteTypeTwo, int[] selectedRideType, MapFragmentCallback callback, ImageView refRouteTypeLayoutReset) {
        this.isLayoutShow = isLayoutShow;
        this.orderId = orderId;
        this.refRouteTypeZero = refRouteTypeZero;
        this.refRouteTypeOne = refRouteTypeOne;
        this.refRouteTypeTwo = refRouteTypeTwo;
        this.selectedRideType = selectedRideType;
        this.callback = callback;
        this.refRouteTypeLayoutReset = refRouteTypeLayoutReset;
    }
}
