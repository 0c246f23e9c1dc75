/*
 * Handles clicks on route option 0, one of four handlers that share the same isLayoutShow and
 * selectedRideType arrays. While the picker is collapsed, a click expands it to show all three
 * options and the reset button, with option 0 highlighted. While it is expanded, a click selects
 * option 0: it sends a log event, highlights option 0, records the choice in the shared array and
 * in preferences, and refreshes the route when a callback exists.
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

/**
 * RoutePlanHelper.bindPlanViews
 */
public final class RouteOptionZeroClickListener implements View.OnClickListener {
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
            // Event 1006351 carries the order id and the chosen type, here 0.
            AppLogSender.setRealTimeLog("1006351", EventParams.factory.of("orderId", orderId).put("type", 0).getParams());
            refRouteTypeZero.setBackground(androidx.core.content.ContextCompat.getDrawable(AppContextHolder.Companion.getContext(), R.drawable.shape_round_4dp_bg_cceaff));
            refRouteTypeOne.setBackgroundColor(AppContextHolder.Companion.getContext().getResources().getColor(R.color.white));
            refRouteTypeTwo.setBackgroundColor(AppContextHolder.Companion.getContext().getResources().getColor(R.color.white));
            // The choice is stored before refreshRoute is called, so the array and preferences
            // already hold 0 when the refresh starts; the picker stays expanded.
            selectedRideType[0] = 0;

            // 保存详情页的rideType
            RoutePlanHelper.INSTANCE.saveDetailRoutePlanType(0);

            MapFragmentCallback mapFragmentCallback = callback;
            if (mapFragmentCallback != null) {
                mapFragmentCallback.refreshRoute();
            }
        } else {
            refRouteTypeZero.setVisibility(View.VISIBLE);
            refRouteTypeOne.setVisibility(View.VISIBLE);
            refRouteTypeTwo.setVisibility(View.VISIBLE);
            refRouteTypeLayoutReset.setVisibility(View.VISIBLE);
            refRouteTypeZero.setBackground(androidx.core.content.ContextCompat.getDrawable(AppContextHolder.Companion.getContext(), R.drawable.shape_round_4dp_bg_cceaff));
            refRouteTypeOne.setBackgroundColor(AppContextHolder.Companion.getContext().getResources().getColor(R.color.white));
            refRouteTypeTwo.setBackgroundColor(AppContextHolder.Companion.getContext().getResources().getColor(R.color.white));
            // Only the expanded flag changes; the next click on any option, while this flag is
            // true, becomes a selection.
            isLayoutShow[0] = true;
        }
    }

    public RouteOptionZeroClickListener(boolean[] isLayoutShow, Long orderId, TextView refRouteTypeZero, TextView refRouteTypeOne, TextView refRouteTypeTwo, int[] selectedRideType, MapFragmentCallback callback, ImageView refRouteTypeLayoutReset) {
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
