/*
 * Listens to the map-chooser flow started from the route card and sends one real-time log event
 * per stage. Every event carries from=2, the stop's order id and the current work mode. The start
 * and finish events also list the installed map types. The launch event adds the chosen map and
 * setting type. The class is open so the card can pass an anonymous subclass bound to its stop.
 */
package com.velvafen.mobile.delivery.home.routeplan

import app.common.permission.WorkModeUtils
import app.map.geo.MapNavigator
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.pojo.RouteNodeInfo

open class NavigationCallback2(val info: RouteNodeInfo) : MapNavigator.MapChooserListener {
    override fun onStart() {

        AppLogSender.setRealTimeLog(
            "1006261",
            EventParams.factory.empty()
                .put("from", 2)
                .put("orderId", info.orderId)
                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                .put("installedMaps", MapNavigator.getAvailableMapTypes())
                .params
        )
    }

    /**
     * mapType and settingType are logged exactly as the map navigator reports them.
     */
    override fun onMapLaunched(mapType: Int, settingType: Int) {
        AppLogSender.setRealTimeLog(
            "1006260",
            EventParams.factory.empty().put("mapType", mapType)
                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                .put("from", 2)
                .put("orderId", info.orderId)
                .put(
                    "settingType",
                    settingType
                ).params
        )
    }

    override fun onFinish() {
        AppLogSender.setRealTimeLog(
            "1006262",
            EventParams.factory.empty()
                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                .put("from", 2)
                .put("orderId", info.orderId)
                .put("installedMaps", MapNavigator.getAvailableMapTypes())
                .params
        )
    }

}
