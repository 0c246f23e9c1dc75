/*
 * Resolves and stores the route plan type, a small int where 0, 1 and 2 are the values the detail
 * picker shows, and builds that picker. Two preference keys hold separate choices: one for map
 * navigation, read with -999 as fallback, and one for the detail page, read with -1 meaning unset.
 * When the grayscale switch is on and the caller's rideType is 1, the resolve methods use the
 * stored choice; otherwise they use TravelModes.resolveRideType on the offered rideTypes.
 * bindPlanViews draws the collapsed picker from the stored detail choice and wires four click
 * handlers that share the caller's arrays and save new choices through saveDetailRoutePlanType.
 */
package app.order.timer.routeplan;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil;

import java.util.List;

import app.delivery.map.presenter.MapFragmentCallback;
import app.util3.EventParams;
import app.util3.SharedPrefs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RoutePlanHelper {

    public static final RoutePlanHelper INSTANCE = new RoutePlanHelper();

    /**
     * 根据配置，判断路线规划方式
     *
     * @return rideType
     */
    public final int resolvePlanType(int rideType, @Nullable List<Integer> rideTypes) {
        // There is no fallback here: with the switch on, rideType 1 and nothing saved under the
        // navigation key, the -999 fallback reaches the caller as is.
        if (isRoutePlanEnabled() && rideType == 1) {
            return getNavigationPlanType();
        } else {
            return TravelModes.INSTANCE.resolveRideType(rideTypes);
        }
    }

    /**
     * 获取地图导航的路线规划方式
     *
     * @return rideType
     */
    public final int getNavigationPlanType() {
        return SharedPrefs.Companion.getInstance().getInt("key_navigation_plan_type", -999);
    }

    /**
     * 获取详情展示路线的路线规划方式
     *
     * @return rideType
     */
    public final int getDetailRoutePlanType() {
        return SharedPrefs.Companion.getInstance().getInt("key_detail_route_plan_type", -1);
    }

    /**
     * 根据配置，判断详情页面，路线规划方式
     *
     * @return rideType
     */
    public final int resolveDetailPlanType(int rideType, @Nullable List<Integer> rideTypes) {

        // The initial -1 is overwritten on every path.
        int rideTypeResolved = -1;
        // For example, switch on, rideType 1 and a saved 2 give 2; an unset value (-1) falls
        // through to resolveRideType; with the switch off the saved value is ignored.
        if (isRoutePlanEnabled() && rideType == 1) {
            rideTypeResolved = getDetailRoutePlanType();
            if (rideTypeResolved == -1) {
                rideTypeResolved = TravelModes.INSTANCE.resolveRideType(rideTypes);
            }
        } else {
            rideTypeResolved = TravelModes.INSTANCE.resolveRideType(rideTypes);
        }

        return rideTypeResolved;
    }

    // 是否允许进行路线规划
    public final boolean isRoutePlanEnabled() {
        return GrayscaleUtil.INSTANCE.isGuideTransporterAppealEnabled();
    }

    public final void bindPlanViews(@NotNull LinearLayout routePlanLl,
                                    @NotNull TextView refRouteTypeOne,
                                    @NotNull TextView refRouteTypeZero,
                                    @NotNull TextView refRouteTypeTwo,
                                    @NotNull ImageView refRouteTypeLayoutReset,
                                    @NotNull boolean[] isLayoutShow, @NotNull int[] selectedRideType,
                                    @Nullable MapFragmentCallback callback,
                                    @Nullable List<Integer> rideTypes, @Nullable Long orderId) {

        // The logged type is the saved detail choice, or the TravelModes result when none is
        // saved; isRoutePlanEnabled is not consulted anywhere in this method.
        AppLogSender.setRealTimeLog("1006350", EventParams.factory.of("orderId", orderId)
                .put("type", getDetailRoutePlanType() != -1 ? getDetailRoutePlanType() : TravelModes.INSTANCE.resolveRideType(rideTypes)).getParams());

        routePlanLl.setVisibility(View.VISIBLE);
        // Clicks on the container go to the shared ClickDebounceListener.
        routePlanLl.setOnClickListener(ClickDebounceListener.INSTANCE);

        // Each getDetailRoutePlanType call reads preferences again; a saved 0, 1 or 2 shows only
        // that option, hides reset and records the value in selectedRideType[0].
        if (getDetailRoutePlanType() == 0) {
            refRouteTypeZero.setVisibility(View.VISIBLE);
            refRouteTypeOne.setVisibility(View.GONE);
            refRouteTypeTwo.setVisibility(View.GONE);
            refRouteTypeLayoutReset.setVisibility(View.GONE);
            selectedRideType[0] = 0;
        } else if (getDetailRoutePlanType() == 1) {
            refRouteTypeZero.setVisibility(View.GONE);
            refRouteTypeOne.setVisibility(View.VISIBLE);
            refRouteTypeTwo.setVisibility(View.GONE);
            refRouteTypeLayoutReset.setVisibility(View.GONE);
            selectedRideType[0] = 1;
        } else if (getDetailRoutePlanType() == 2) {
            refRouteTypeZero.setVisibility(View.GONE);
            refRouteTypeOne.setVisibility(View.GONE);
            refRouteTypeTwo.setVisibility(View.VISIBLE);
            refRouteTypeLayoutReset.setVisibility(View.GONE);
            selectedRideType[0] = 2;
        } else {

            // With -1 or any other saved value, the TravelModes result decides; if it is not 0, 1
            // or 2, no view changes and selectedRideType[0] keeps the caller's value.
            if (TravelModes.INSTANCE.resolveRideType(rideTypes) == 0) {
                refRouteTypeZero.setVisibility(View.VISIBLE);
                refRouteTypeOne.setVisibility(View.GONE);
                refRouteTypeTwo.setVisibility(View.GONE);
                refRouteTypeLayoutReset.setVisibility(View.GONE);
                selectedRideType[0] = 0;
            } else if (TravelModes.INSTANCE.resolveRideType(rideTypes) == 1) {
                refRouteTypeZero.setVisibility(View.GONE);
                refRouteTypeOne.setVisibility(View.VISIBLE);
                refRouteTypeTwo.setVisibility(View.GONE);
                refRouteTypeLayoutReset.setVisibility(View.GONE);
                selectedRideType[0] = 1;
            } else if (TravelModes.INSTANCE.resolveRideType(rideTypes) == 2) {
                refRouteTypeZero.setVisibility(View.GONE);
                refRouteTypeOne.setVisibility(View.GONE);
                refRouteTypeTwo.setVisibility(View.VISIBLE);
                refRouteTypeLayoutReset.setVisibility(View.GONE);
                selectedRideType[0] = 2;
            }
        }

        // isLayoutShow[0] is never written in this method, so the first option click expands or
        // selects according to the value the caller passed in.
        refRouteTypeOne.setOnClickListener(new RouteOptionOneClickListener(isLayoutShow, orderId, refRouteTypeZero, refRouteTypeOne, refRouteTypeTwo, selectedRideType, callback, refRouteTypeLayoutReset));

        refRouteTypeZero.setOnClickListener(new RouteOptionZeroClickListener(isLayoutShow, orderId, refRouteTypeZero, refRouteTypeOne, refRouteTypeTwo, selectedRideType, callback, refRouteTypeLayoutReset));

        refRouteTypeTwo.setOnClickListener(new RouteOptionTwoClickListener(isLayoutShow, orderId, refRouteTypeZero, refRouteTypeOne, refRouteTypeTwo, selectedRideType, callback, refRouteTypeLayoutReset));

        // All four handlers get the same array instances, which is how a selection made in one
        // reaches the reset handler.
        refRouteTypeLayoutReset.setOnClickListener(new RouteOptionResetClickListener(refRouteTypeZero, refRouteTypeOne, refRouteTypeTwo, isLayoutShow, selectedRideType, refRouteTypeLayoutReset));
    }

    /**
     * 保存地图导航路线规划
     */
    public final void saveNavigationPlanType(int rideType) {
        // Stores the map navigation choice that getNavigationPlanType and resolvePlanType read
        // back.
        SharedPrefs.Companion.getInstance().putInt("key_navigation_plan_type", rideType);
    }

    /**
     * 保存详情页展示的路线规划
     */
    public final void saveDetailRoutePlanType(int rideType) {
        // Called by the option handlers on each selection; the next bindPlanViews and
        // resolveDetailPlanType read the value back.
        SharedPrefs.Companion.getInstance().putInt("key_detail_route_plan_type", rideType);
    }

}
