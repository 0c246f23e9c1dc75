/*
 * Turns route-search results from the AMap, Baidu and Tencent SDKs into one RouteSummary holding
 * the chosen route's distance, duration and per-step point lists. Each companion factory takes a
 * nullable SDK result. When there is nothing to read, it returns a blank summary with distance and
 * duration at -1 and no steps. Otherwise it picks the route with the smallest distance and
 * flattens that route's steps into Step objects made of DadaLatLng points. Only the AMap factories
 * fill startPos and targetPos, through copyPositions, and callers read isValid to decide whether
 * the summary is usable.
 */
package app.route.convert

import app.map.geo.AMapLatLngConverter
import app.util3.CollectionUtils
import com.amap.api.services.route.DrivePath
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RidePath
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteResult
import com.amap.api.services.route.WalkPath
import com.amap.api.services.route.WalkRouteResult
import com.baidu.mapapi.search.route.BikingRouteLine
import com.baidu.mapapi.search.route.BikingRouteResult
import com.baidu.mapapi.search.route.DrivingRouteLine
import com.baidu.mapapi.search.route.DrivingRouteResult
import com.baidu.mapapi.search.route.WalkingRouteLine
import com.baidu.mapapi.search.route.WalkingRouteResult
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng
import com.velvafen.mobile.delivery.utils.route.pojo.Step
import com.tencent.lbssearch.`object`.result.BicyclingResultObject
import com.tencent.lbssearch.`object`.result.DrivingResultObject
import com.tencent.lbssearch.`object`.result.WalkingResultObject

/**
 * 因为高德+百度+腾讯的API返回路径的结构不一样，
 * 所以这里将返回内容提取后以这个类统一封装
 */
class RouteSummary {
    /**
     * When true, isValid accepts a summary that has no steps. None of the factories in this class
     * set it, so it stays false unless a caller changes it.
     */
    var isForced = false
    /**
     * -1 means no route was read. Every factory leaves it at -1 on null or empty input, and that
     * makes isValid false.
     */
    var distance = -1F
    /**
     * Also -1 on null or empty input, but isValid never checks it, so a valid summary can still
     * carry -1 here.
     */
    var duration: Long = -1
    /** 路径起点*/
    var startPos: DadaLatLng? = null
    /** 路径终点*/
    var targetPos: DadaLatLng? = null
    var anchorPos: DadaLatLng? = null
    /** 规划路径的导航点集合*/
    var steps: List<Step>? = null

    /**
     * Distance must be non-negative. An unforced summary also needs a non-empty steps list, so
     * distance 950 with steps = [] is invalid. AMap factories store an empty list when the path
     * has no steps; Baidu and Tencent factories leave steps null in that case.
     */
    val isValid: Boolean
        get() = if (isForced) {
            distance >= 0
        } else {
            distance >= 0 && !CollectionUtils.ListChecker.isEmpty(steps)
        }

    companion object {

        /**
         * Converts the AMap start and target points into DadaLatLng. Only the three AMap factories
         * call this, so Baidu and Tencent summaries keep null positions.
         */
        fun copyPositions(src: RouteResult, dest: RouteSummary) {
            dest.startPos = AMapLatLngConverter.toDadaLatLngFromPoint(src.startPos)
            dest.targetPos = AMapLatLngConverter.toDadaLatLngFromPoint(src.targetPos)
        }

        @JvmStatic
        fun fromDriving(result: DriveRouteResult?): RouteSummary {

            val output = RouteSummary()
            // An empty summary is returned before any indexing, so paths[0] below cannot go out of
            // bounds.
            if (result == null || CollectionUtils.ListChecker.isEmpty(result.paths)) {
                return output
            }
            copyPositions(result, output)
            // The first path seeds both the best distance and the path whose steps are extracted.
            var path: DrivePath = result.paths[0]
            output.distance = path.distance
            output.duration = path.duration

            // The loop starts at index 0, so the first path is compared again using its truncated
            // distance. Example with distances 1200.7 and 950.2: the seed is 1200.7; at i=0, 1200
            // < 1200.7 stores 1200; at i=1, 950 < 1200 stores 950 and selects paths[1]. The stored
            // distance is therefore whole metres of the winning path.
            for (i in result.paths.indices) {
                val otherDistance = result.paths[i].distance.toInt().toFloat()
                // The <= 0 clause lets any later path replace a best distance of zero or less,
                // even if that path is longer.
                if (otherDistance < output.distance || output.distance <= 0) {
                    output.distance = otherDistance
                    path = result.paths[i]
                }
            }

            // Each AMap step becomes one Step built from its polyline. If the chosen path has no
            // steps, the list stays empty and isValid fails unless the summary is forced.
            val steps_ = ArrayList<Step>()
            if (CollectionUtils.ListChecker.isNotEmpty(path.steps)) {
                for (dps in path.steps) {
                    val list = AMapLatLngConverter.toDadaLatLngList(dps.polyline)
                    val step = Step(list)
                    steps_.add(step)
                }
            }
            output.steps = steps_
            return output
        }

        /**
         * Same selection and step flattening as fromDriving, applied to riding paths.
         */
        @JvmStatic
        fun fromRiding(result: RideRouteResult?): RouteSummary {

            val output = RouteSummary()
            if (result == null || CollectionUtils.ListChecker.isEmpty(result.paths)) {
                return output
            }
            copyPositions(result, output)
            var path: RidePath = result.paths[0]
            output.distance = path.distance
            output.duration = path.duration

            for (i in result.paths.indices) {
                val otherDistance = result.paths[i].distance.toInt().toFloat()
                if (otherDistance < output.distance || output.distance <= 0) {
                    output.distance = otherDistance
                    path = result.paths[i]
                }
            }

            val steps_ = ArrayList<Step>()
            if (CollectionUtils.ListChecker.isNotEmpty(path.steps)) {
                for (dps in path.steps) {
                    val list = AMapLatLngConverter.toDadaLatLngList(dps.polyline)
                    val step = Step(list)
                    steps_.add(step)
                }
            }
            output.steps = steps_
            return output
        }

        /**
         * Same selection and step flattening as fromDriving, applied to walking paths.
         */
        @JvmStatic
        fun fromWalking(result: WalkRouteResult?): RouteSummary {

            val output = RouteSummary()
            if (result == null || CollectionUtils.ListChecker.isEmpty(result.paths)) {
                return output
            }
            copyPositions(result, output)
            var path: WalkPath = result.paths[0]
            output.distance = path.distance
            output.duration = path.duration

            for (i in result.paths.indices) {
                val otherDistance = result.paths[i].distance.toInt().toFloat()
                if (otherDistance < output.distance || output.distance <= 0) {
                    output.distance = otherDistance
                    path = result.paths[i]
                }
            }

            val steps_ = ArrayList<Step>()
            if (CollectionUtils.ListChecker.isNotEmpty(path.steps)) {
                for (dps in path.steps) {
                    val list = AMapLatLngConverter.toDadaLatLngList(dps.polyline)
                    val step = Step(list)
                    steps_.add(step)
                }
            }
            output.steps = steps_
            return output
        }

        /**
         * Baidu variant. It takes the shortest route line and turns each step's way points into a
         * Step, and it sets no start or target positions.
         */
        @JvmStatic
        fun fromBiking(result: BikingRouteResult?): RouteSummary {

            val output = RouteSummary()
            if (result == null || CollectionUtils.ListChecker.isEmpty(result.routeLines)) {
                return output
            }

            var routeLine: BikingRouteLine? = result.routeLines[0]
            // The !! throws if the first route line is null. Distance is widened from Int to Float
            // and duration from Int to Long.
            routeLine!!.let { rl ->
                output.distance = rl.distance.toFloat()
                output.duration = rl.duration.toLong()
            }

            // Baidu distances are integers, so re-checking index 0 changes nothing. A later line
            // replaces the current best only when it is strictly shorter, or when the current best
            // is zero or less.
            for (i in result.routeLines.indices) {
                val otherDistance = result.routeLines[i].distance.toFloat()
                if (otherDistance < output.distance || output.distance <= 0) {
                    output.distance = otherDistance
                    routeLine = result.routeLines[i]
                }
            }

            // Steps are assigned only when allStep is non-empty; otherwise steps stays null and
            // isValid is false unless forced.
            routeLine?.let { rl ->
                if (!CollectionUtils.ListChecker.isEmpty(rl.allStep)) {
                    val steps_ = ArrayList<Step>()
                    for (step in rl.allStep) {
                        val pointsList = ArrayList<DadaLatLng>()
                        // A step without way points still adds a Step with an empty point list, so
                        // the Step count always matches allStep.
                        if (!CollectionUtils.ListChecker.isEmpty(step.getWayPoints())) {
                            for (lng in step.getWayPoints()) {
                                val point = DadaLatLng(lng.latitude, lng.longitude)
                                pointsList.add(point)
                            }
                        }
                        steps_.add(Step(pointsList))
                    }
                    output.steps = steps_
                }
            }
            return output
        }

        /**
         * Same shortest-line selection and way-point flattening as fromBiking, applied to Baidu
         * driving results.
         */
        @JvmStatic
        fun fromBaiduDriving(result: DrivingRouteResult?): RouteSummary {

            val output = RouteSummary()
            if (result == null || CollectionUtils.ListChecker.isEmpty(result.routeLines)) {
                return output
            }

            var routeLine: DrivingRouteLine? = result.routeLines[0]
            routeLine!!.let { rl ->
                output.distance = rl.distance.toFloat()
                output.duration = rl.duration.toLong()
            }

            for (i in result.routeLines.indices) {
                val otherDistance = result.routeLines[i].distance.toFloat()
                if (otherDistance < output.distance || output.distance <= 0) {
                    output.distance = otherDistance
                    routeLine = result.routeLines[i]
                }
            }

            routeLine?.let { rl ->
                if (!CollectionUtils.ListChecker.isEmpty(rl.allStep)) {
                    val steps_ = ArrayList<Step>()
                    for (step in rl.allStep) {
                        val pointsList = ArrayList<DadaLatLng>()
                        if (!CollectionUtils.ListChecker.isEmpty(step.getWayPoints())) {
                            for (lng in step.getWayPoints()) {
                                val point = DadaLatLng(lng.latitude, lng.longitude)
                                pointsList.add(point)
                            }
                        }
                        steps_.add(Step(pointsList))
                    }
                    output.steps = steps_
                }
            }
            return output
        }

        /**
         * Same shortest-line selection and way-point flattening as fromBiking, applied to Baidu
         * walking results.
         */
        @JvmStatic
        fun fromBaiduWalking(result: WalkingRouteResult?): RouteSummary {

            val output = RouteSummary()
            if (result == null || CollectionUtils.ListChecker.isEmpty(result.routeLines)) {
                return output
            }

            var routeLine: WalkingRouteLine? = result.routeLines[0]
            routeLine!!.let { rl ->
                output.distance = rl.distance.toFloat()
                output.duration = rl.duration.toLong()
            }

            for (i in result.routeLines.indices) {
                val otherDistance = result.routeLines[i].distance.toFloat()
                if (otherDistance < output.distance || output.distance <= 0) {
                    output.distance = otherDistance
                    routeLine = result.routeLines[i]
                }
            }

            routeLine?.let { rl ->
                if (!CollectionUtils.ListChecker.isEmpty(rl.allStep)) {
                    val steps_ = ArrayList<Step>()
                    for (step in rl.allStep) {
                        val pointsList = ArrayList<DadaLatLng>()
                        if (!CollectionUtils.ListChecker.isEmpty(step.getWayPoints())) {
                            for (lng in step.getWayPoints()) {
                                val point = DadaLatLng(lng.latitude, lng.longitude)
                                pointsList.add(point)
                            }
                        }
                        steps_.add(Step(pointsList))
                    }
                    output.steps = steps_
                }
            }
            return output
        }

        /**
         * Tencent variant. Each route's steps point into one shared route polyline through index
         * ranges, and this factory sets no start or target positions.
         */
        @JvmStatic
        fun fromTencentBicycling(bicyclingResultObject: BicyclingResultObject?): RouteSummary {
            val summary = RouteSummary()
            // result is checked for null before routes is read, so a response without a result
            // body yields the blank summary.
            if (bicyclingResultObject == null || bicyclingResultObject.result == null || CollectionUtils.ListChecker.isEmpty(bicyclingResultObject.result.routes)) {
                return summary
            }

            var route: BicyclingResultObject.Route? = bicyclingResultObject.result.routes[0]
            summary.distance = route!!.distance
            // The SDK duration is multiplied by 60 before storing, so 12.5 becomes 750.
            summary.duration = (route.duration * 60).toLong()
            // Route 0 already seeded the best, so comparison starts at index 1 and uses truncated
            // distances.
            for (i in 1 until bicyclingResultObject.result.routes.size) {
                val r = bicyclingResultObject.result.routes[i]
                val otherDistance = r.distance.toInt().toFloat()
                if (otherDistance < summary.distance || summary.distance <= 0) {
                    summary.distance = otherDistance
                    route = r
                }
            }
            // Restores the winner's exact distance and its own duration after the truncated
            // comparison. Example with 3050.6 then 2900.4: the loop stores 2900, and this block
            // writes 2900.4 and the second route's duration.
            if (route != null) {
                summary.distance = route.distance
                summary.duration = (route.duration * 60).toLong()
            }

            if (route != null && !CollectionUtils.ListChecker.isEmpty(route.steps)) {
                val steps_ = ArrayList<Step>()
                for (routeStep in route.steps) {
                    val pointsList = ArrayList<DadaLatLng>()
                    // polyline_idx gives the first and last index of this step's points inside
                    // route.polyline. Both ends are inclusive, so [4, 10] copies points 4 through
                    // 10, seven in all. If the first index is greater than the last, the Step gets
                    // no points.
                    val startNum = routeStep.polyline_idx.first()
                    val endNum = routeStep.polyline_idx.last()

                    var i = startNum
                    while (i <= endNum) {
                        val lng = route.polyline[i]
                        val point = DadaLatLng(lng.latitude, lng.longitude)
                        pointsList.add(point)
                        // Breaking at endNum before incrementing keeps i from wrapping around when
                        // endNum is Int.MAX_VALUE.
                        if (i == endNum) {
                            break
                        }
                        i++
                    }
                    steps_.add(Step(pointsList))
                }
                summary.steps = steps_
            }
            return summary
        }

        /**
         * Same selection, duration scaling and polyline slicing as fromTencentBicycling, applied
         * to driving results.
         */
        @JvmStatic
        fun fromTencentDriving(drivingResultObject: DrivingResultObject?): RouteSummary {
            val summary = RouteSummary()
            if (drivingResultObject == null || drivingResultObject.result == null || CollectionUtils.ListChecker.isEmpty(drivingResultObject.result.routes)) {
                return summary
            }

            var route: DrivingResultObject.Route? = drivingResultObject.result.routes[0]
            summary.distance = route!!.distance
            summary.duration = (route.duration * 60).toLong()
            for (i in 1 until drivingResultObject.result.routes.size) {
                val r = drivingResultObject.result.routes[i]
                val otherDistance = r.distance.toInt().toFloat()
                if (otherDistance < summary.distance || summary.distance <= 0) {
                    summary.distance = otherDistance
                    route = r
                }
            }
            if (route != null) {
                summary.distance = route.distance
                summary.duration = (route.duration * 60).toLong()
            }

            if (route != null && !CollectionUtils.ListChecker.isEmpty(route.steps)) {
                val steps_ = ArrayList<Step>()
                for (routeStep in route.steps) {
                    val pointsList = ArrayList<DadaLatLng>()
                    val startNum = routeStep.polyline_idx.first()
                    val endNum = routeStep.polyline_idx.last()

                    var i = startNum
                    while (i <= endNum) {
                        val lng = route.polyline[i]
                        val point = DadaLatLng(lng.latitude, lng.longitude)
                        pointsList.add(point)
                        if (i == endNum) {
                            break
                        }
                        i++
                    }
                    steps_.add(Step(pointsList))
                }
                summary.steps = steps_
            }
            return summary
        }

        /**
         * Same selection, duration scaling and polyline slicing as fromTencentBicycling, applied
         * to walking results.
         */
        @JvmStatic
        fun fromTencentWalking(walkingResultObject: WalkingResultObject?): RouteSummary {
            val summary = RouteSummary()
            if (walkingResultObject == null || walkingResultObject.result == null || CollectionUtils.ListChecker.isEmpty(walkingResultObject.result.routes)) {
                return summary
            }

            var route: WalkingResultObject.Route? = walkingResultObject.result.routes[0]
            summary.distance = route!!.distance
            summary.duration = (route.duration * 60).toLong()
            for (i in 1 until walkingResultObject.result.routes.size) {
                val r = walkingResultObject.result.routes[i]
                val otherDistance = r.distance.toInt().toFloat()
                if (otherDistance < summary.distance || summary.distance <= 0) {
                    summary.distance = otherDistance
                    route = r
                }
            }
            if (route != null) {
                summary.distance = route.distance
                summary.duration = (route.duration * 60).toLong()
            }

            if (route != null && !CollectionUtils.ListChecker.isEmpty(route.steps)) {
                val steps_ = ArrayList<Step>()
                for (routeStep in route.steps) {
                    val pointsList = ArrayList<DadaLatLng>()
                    val startNum = routeStep.polyline_idx.first()
                    val endNum = routeStep.polyline_idx.last()

                    var i = startNum
                    while (i <= endNum) {
                        val lng = route.polyline[i]
                        val point = DadaLatLng(lng.latitude, lng.longitude)
                        pointsList.add(point)
                        if (i == endNum) {
                            break
                        }
                        i++
                    }
                    steps_.add(Step(pointsList))
                }
                summary.steps = steps_
            }
            return summary
        }
    }
}
