/*
 * Receives the outcome of a guarded Gaode launch and picks how to open the map. On success it
 * turns naviType into a plan priority and hands the result string to
 * AmapNaviLauncher.launchRoutePlan, along with a fallback that opens the Gaode app by URI. On
 * failure it opens the app by URI at once.
 */
package app.map.geo;

import android.content.Context;

import app.order.timer.routeplan.TravelModes;
import app.delivery.map.presenter.ResultCallback;

import kotlin.Unit;

/**
 * 高德地图启动回调
 * 成功时启动路线规划，失败时直接打开高德地图
 */
public class MapLaunchCallback implements ResultCallback {

    public final int naviType; // planFlag
    public final Context context;
    public final String destLat;
    public final String destLng;
    public final String destName;

    public MapLaunchCallback(int naviType, Context context, String destLat, String destLng, String destName) {
        this.naviType = naviType;
        this.context = context;
        this.destLat = destLat;
        this.destLng = destLng;
        this.destName = destName;
    }

    @Override
    public void onSuccess(String resultStr) {
        int planPriority = TravelModes.INSTANCE.toPlanPriority(naviType);
        AmapNaviLauncher.launchRoutePlan(
                context,
                resultStr,
                planPriority,
                () -> launchGaodeMapAdapter(context, destLat, destLng, destName, naviType)
        );
    }

    @Override
    public void onFailure(Integer code, String msg) {
        // 失败时直接用高德地图 URI 启动
        MapNavigator.launchGaodeMap(context, destLat, destLng, destName, naviType);
    }

    /**
     * Returns null as the Kotlin Unit result, so it can serve as the route-plan fallback. The URI
     * launch itself is done by MapNavigator.launchGaodeMap.
     */
    public static Unit launchGaodeMapAdapter(Context ctx, String lat, String lng, String addr, int planFlag) {
        MapNavigator.launchGaodeMap(ctx, lat, lng, addr, planFlag);
        return null;
    }
}
