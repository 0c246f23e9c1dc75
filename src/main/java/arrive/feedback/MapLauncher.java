/*
 * Starts map navigation to an order's receiver address and reports three real-time log events
 * around it. The single static entry point turns the Order's receiver coordinates and address into
 * a MapJumpParams. It then builds a fresh AddAMapInternalStrategy over a new
 * LocationRecordDispatcher and hands the params to its handle method. A MapChooserListener inside
 * the params receives the start, launched and finish callbacks, and each one sends its own event.
 * Every event carries the order id, the current work mode, and the fixed from and listVersion
 * values of 1.
 */
package arrive.feedback;

import android.content.Context;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.map.utils.AddAMapInternalStrategy;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import app.util3.EventParams;
import app.map.geo.LocationRecordDispatcher;
import app.map.geo.MapJumpParams;
import app.map.geo.MapNavigator;
import app.common.permission.WorkModeUtils;
import app.order.timer.routeplan.RoutePlanHelper;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * 启动收货地址的地图导航并上报导航埋点
 */
public final class MapLauncher {

    /**
     * Shared instance of a class that holds no state; the launch method is itself static, so
     * callers need not go through it.
     */
    public static final MapLauncher INSTANCE = new MapLauncher();

    private MapLauncher() {
    }

    /**
     * 启动收货地址的地图导航并上报导航埋点
     *
     * @param context 上下文
     */
    @JvmStatic
    public static final void launchMapWithLogging(@NotNull Context context, @NotNull final Order order) {
        String orderLat = String.valueOf(order.getReceiver_lat());
        String orderLng = String.valueOf(order.getReceiver_lng());
        String address = order.getReceiver_address();
        // A null receiver address becomes an empty string, so MapJumpParams always receives a
        // non-null address.
        if (address == null) address = "";
        // True in crowd, full-time or hotel work mode; it is passed to MapJumpParams as the
        // disableJumpGaoDe flag.
        boolean disableJumpGaoDe = WorkModeUtils.isCrowdOrFullTimeMode() || WorkModeUtils.isHotelMode();
        List<Integer> orderLabelIds = order.getOrder_label_ids();
        AddAMapInternalStrategy strategy = new AddAMapInternalStrategy(new LocationRecordDispatcher());
        // The order label ids feed RoutePlanHelper.resolvePlanType with a first argument of 1. The
        // listener captures the final order, so every event logs the same order id.
        strategy.handle(new MapJumpParams(
                context,
                orderLat,
                orderLng,
                address,
                0,
                disableJumpGaoDe,
                RoutePlanHelper.INSTANCE.resolvePlanType(1, orderLabelIds),
                1,
                new MapNavigator.MapChooserListener() {
                    @Override
                    public void onStart() {
                        // Sent when the map chooser starts; it records the installed map types
                        // alongside the order and work mode.
                        AppLogSender.setRealTimeLog("1006261",
                                EventParams.factory.create()
                                        .put("from", 1)
                                        .put("orderId", order.getId())
                                        .put("workMode", WorkModeUtils.getCurrentWorkMode())
                                        .put("installedMaps", MapNavigator.getAvailableMapTypes())
                                        .put("listVersion", 1)
                                        .getParams()
                        );
                    }

                    @Override
                    public void onMapLaunched(int mapType, int settingType) {
                        // Sent after a map app is launched, with the mapType and settingType that
                        // the chooser reports.
                        AppLogSender.setRealTimeLog("1006260",
                                EventParams.factory.create()
                                        .put("mapType", mapType)
                                        .put("workMode", WorkModeUtils.getCurrentWorkMode())
                                        .put("from", 1)
                                        .put("orderId", order.getId())
                                        .put("settingType", settingType)
                                        .put("listVersion", 1)
                                        .getParams()
                        );
                    }

                    @Override
                    public void onFinish() {
                        // Sent when the chooser finishes, again with the installed map types.
                        AppLogSender.setRealTimeLog("1006262",
                                EventParams.factory.create()
                                        .put("workMode", WorkModeUtils.getCurrentWorkMode())
                                        .put("from", 1)
                                        .put("orderId", order.getId())
                                        .put("installedMaps", MapNavigator.getAvailableMapTypes())
                                        .put("listVersion", 1)
                                        .getParams()
                        );
                    }
                },
                order.getId()
        ));
    }
}
