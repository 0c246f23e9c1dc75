/*
 * Decides, on each tryShowNavi call with the rider's position and an order, whether to show or
 * dismiss a navigation dialog. The dialog is held in one lazily created NaviSession. The checks
 * run in a fixed order: config switch, missing order, already-shown id, delivery status,
 * capability, caller flags, test group, range config, location, distance band, supplier LBS type
 * and clustering. The checks from delivery status through test group dismiss through cancelNavi,
 * which also drops the session. The later checks only return and leave any dialog as it is.
 */
package app.order.navi;

import android.annotation.SuppressLint;
import android.content.Context;

import app.common.permission.DistanceCalculator;
import app.config.ConfigKeys;
import app.map.geo.RiderLocationRecordCacheManager;

import com.velvafen.mobile.delivery.pojo.aoi.AoiNaviMidPointAndRouteInfo;
import com.velvafen.mobile.delivery.pojo.aoi.ExtentConfigs;
import com.velvafen.mobile.delivery.pojo.aoi.OrderLanveRoInfo;
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressLint("ShortLifeObjectDetector")
public final class NaviTrigger {
    public final Context context;
    /**
     * Current session, or null when none exists; created in showNavi and cleared in cancelNavi.
     */
    public NaviSession navi;

    public NaviTrigger(@NotNull Context context) {
        this.context = context;
    }

    public final void tryShowNavi(
            double lat,
            double lng,
            @Nullable BaseOrder order,
            @Nullable AoiNaviMidPointAndRouteInfo info,
            boolean hide,
            boolean inForeground,
            boolean isMesSkipSelf,
            boolean show,
            boolean runInForeground,
            @NotNull Function0<Unit> onPanelShow
    ) {
        // When this config flag is on, the method does nothing at all, neither showing nor
        // dismissing.
        if (ConfigKeys.isBKingNewMerchantGuideClosed()) {
            return;
        }
        if (order == null) {
            // With no order there is no id, so -1 is passed and the session is dropped regardless.
            cancelNavi(-1);
            return;
        }
        long oid = order.getId();

        // An id that the session reports as shown is left alone, even if a panel is still up.
        if (NaviSession.Companion.isShown(oid)) {
            return;
        }

        // 只处理配送状态为 2 的订单
        int status = order instanceof Order ? ((Order) order).getDelivery_order_status() : -1;
        // A BaseOrder that is not an Order yields -1 above and is dismissed like any other status.
        if (status != 2) {
            cancelNavi(oid);
            return;
        }

        // 当前订单无B端导航能力
        OrderLanveRoInfo lanveRoInfo = info != null ? info.getOrderLanveRoInfo() : null;
        // Both arguments may be null here, since info is nullable and lanveRoInfo is null whenever
        // info is.
        boolean bkingCapability = AoiNaviMidPointAndRouteInfo.Companion.hasBKingCapability(
                info, lanveRoInfo
        );

        if (!bkingCapability) {
            cancelNavi(oid);
            return;
        }

        // The show, runInForeground and hide flags each dismiss, so going further needs show true
        // and the other two false.
        if (!show) {
            cancelNavi(oid);
            return;
        }

        if (runInForeground) {
            cancelNavi(oid);
            return;
        }

        if (hide) {
            cancelNavi(oid);
            return;
        }

        Integer testGroup = info != null ? info.getTestGroup() : null;
        // Only an explicit test group of -1 dismisses; a null test group passes through.
        if (testGroup != null && testGroup.intValue() == -1) {
            cancelNavi(oid);
            return;
        }

        // 没有配置范围
        if ((info != null ? info.getExtentConfigs() : null) == null) {
            return;
        }

        // 取不到位置先不展示
        if (lat == 0.0 && lng == 0.0) {
            return;
        }
        // Reached only with non-null info, since the extent-config check above returned otherwise;
        // isInNaviRange relies on that.
        boolean inRange = isInNaviRange(lat, lng, order, info);

        // 不在配置范围内
        if (!inRange) {
            return;
        }

        Integer lbsType = lanveRoInfo != null ? lanveRoInfo.getSupplierLbsType() : null;
        // Skips only when the supplier LBS type is 2 and the caller set isMesSkipSelf; a null or
        // other LBS type continues.
        boolean skipShowSelf = lbsType != null && lbsType.intValue() == 2 && isMesSkipSelf;

        if (skipShowSelf) {
            return;
        }
        // info is non-null here for the same reason as above; the panel goes on only when
        // isRiderClustered returns true, and otherwise the method returns unchanged.
        boolean hideWhenClustered = RiderLocationRecordCacheManager.INSTANCE.isRiderClustered(info.getExtentConfigs());
        if (!hideWhenClustered) {
            return;
        }

        // inForeground is passed as showNavi's hide argument, so a call with inForeground true
        // shows nothing.
        showNavi(oid, info, inForeground, onPanelShow);
    }

    /**
     * Returns true only when show is false and order is an Order with delivery status 2; a null
     * order or a plain BaseOrder gives false.
     */
    public final boolean isOrderDelivering(boolean show, @Nullable BaseOrder order) {
        if (show) {
            return false;
        } else if (!(order instanceof Order)) return false;
        else return ((Order) order).getDelivery_order_status() == 2;
    }

    /**
     * Both order and info are dereferenced, so neither may be null; the band comes from info's
     * extent configs.
     */
    public final boolean isInNaviRange(
            final double currLat,
            final double currLng,
            BaseOrder o,
            AoiNaviMidPointAndRouteInfo info
    ) {
        double orderLat = o.getSupplier_lat();
        double orderLng = o.getSupplier_lng();

        // A supplier position of exactly 0,0 counts as unknown and is never in range.
        if (orderLat == 0.0 && orderLng == 0.0) {
            return false;
        }
        double dis = DistanceCalculator.calculateSphereDistance(currLat, currLng, orderLat, orderLng);
        ExtentConfigs extentConfigs = info.getExtentConfigs();
        Double minDistance = extentConfigs != null ? extentConfigs.getMinDistance() : null;
        // Missing bounds default to min 9999 and max 0, so with both absent nothing is in range.
        // With only max absent, for example min 500, the band is 500 to 0, which is always false.
        double min = minDistance != null ? minDistance : 9999.0;
        ExtentConfigs maxConfigs = info.getExtentConfigs();
        Double maxDistance = maxConfigs != null ? maxConfigs.getMaxDistance() : null;
        double max = maxDistance != null ? maxDistance : 0.0;
        // Both bounds are inclusive: with min 100 and max 800, a distance of exactly 800 is in
        // range and 800.5 is not.
        return dis >= min && dis <= max;
    }

    /**
     * Creates the session on first show and reuses it afterwards, handing id, info and onPanelShow
     * to showNaviDialog.
     */
    public final void showNavi(
            long id,
            AoiNaviMidPointAndRouteInfo info,
            boolean hide,
            Function0<Unit> onPanelShow
    ) {
        // A true hide returns at once and does not dismiss any dialog already shown.
        if (hide) return;
        if (navi == null) {
            navi = new NaviSession(context);
        }
        if (navi != null) {
            navi.showNaviDialog(id, info, onPanelShow);
        }
    }

    /**
     * Dismisses the given id on the current session and then drops the session, so the next
     * showNavi builds a new NaviSession; with no session this does nothing.
     */
    public final void cancelNavi(long id) {
        if (navi != null) {
            if (navi != null) {
                navi.dismissDialog(id);
            }
            navi = null;
        }
    }
}
