/*
 * Handles clicks on route option 2 in the plan picker that RoutePlanHelper.bindPlanViews wires up
 * with the handlers for options 0 and 1 and the reset button. The shared one-element arrays carry
 * the expanded flag and the chosen type between all four. On a collapsed picker a click only
 * reveals every option and the reset button, with option 2 highlighted. On an expanded picker it
 * picks option 2, logs and saves it, and requests a route refresh.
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

public final class RouteOptionTwoClickListener implements View.OnClickListener{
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
            // Event 1006351 carries the order id and the chosen type, here 2.
            AppLogSender.setRealTimeLog("1006351", EventParams.factory.of("orderId", orderId).put("type", 2).getParams());
            refRouteTypeZero.setBackgroundColor(AppContextHolder.Companion.getContext().getResources().getColor(R.color.white));
            refRouteTypeOne.setBackgroundColor(AppContextHolder.Companion.getContext().getResources().getColor(R.color.white));
            refRouteTypeTwo.setBackground(androidx.core.content.ContextCompat.getDrawable(AppContextHolder.Companion.getContext(), R.drawable.shape_round_4dp_bg_cceaff));
            // The array and preferences both hold 2 before refreshRoute runs; a null callback
            // skips only the refresh, and the picker stays expanded.
            selectedRideType[0] = 2;

            // 保存详情页的rideType
            RoutePlanHelper.INSTANCE.saveDetailRoutePlanType(2);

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
            refRouteTypeOne.setBackgroundColor(AppContextHolder.Companion.getContext().getResources().getColor(R.color.white));
            refRouteTypeTwo.setBackground(androidx.core.content.ContextCompat.getDrawable(AppContextHolder.Companion.getContext(), R.drawable.shape_round_4dp_bg_cceaff));
            // selectedRideType is not touched here, so the reset handler still collapses to the
            // previously chosen option if no option is picked.
            isLayoutShow[0] = true;
        }
    }

    public RouteOptionTwoClickListener(boolean[] isLayoutShow, Long orderId, TextView refRouteTypeZero, TextView refRouteTypeOne, TextView refRouteTypeTwo, int[] selectedRideType, MapFragmentCallback callback, ImageView refRouteTypeLayoutReset) {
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
