/*
 * Maps an integer map-provider type to a RouteSearcher through the companion create(). Types 0 and
 * 1 return existing references, while type 2 builds a new BaiduRouteSearcher on each call.
 */
package app.order.timer.routeplan

import route.draw.AmapRouteSearch
import app.route.planner.baidu.BaiduRouteSearcher
import com.velvafen.mobile.delivery.utils.route.tencent.TencentRoutePlot

class RoutePlotFactories {

    companion object Factory {

        // Unknown map types fall back to the Tencent searcher
        fun create(type: Int): RouteSearcher {
            return when (type) {
                0 -> AmapRouteSearch.INSTANCE
                1 -> TencentRoutePlot
                2 -> BaiduRouteSearcher()
                else -> TencentRoutePlot
            }
        }

    }

}
