/*
 * Holds the navigation data for one delivery's AOI (area of interest), covering route points,
 * cabinets, gates and park-door info, and derives display and capability flags from it. Every
 * field is a nullable var, so each helper treats null as absent or falls back to a default.
 * parkDoorInfo feeds needSendErrorLog, runParkingAndGateLogic and wrapperKingPathInfo. The
 * companion's hasBKingCapability checks runParkingAndGateLogic first and only then looks at
 * orderLanveRoInfo points.
 */
package com.velvafen.mobile.delivery.pojo.aoi

import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng

data class AoiNaviMidPointAndRouteInfo(
    var isShowOverLay:Boolean? = null, //是否替换默认起点终点的标志
    var newDestination:Boolean? = null, //是否需要替换默认终点的标志
    var midPointStatus:Int? = null,    //0:不显示  1:显示终点默认的mark点和地址  2::只显示中转点的mark点
    var midPoints:List<DadaLatLng>? = null, //起点到中转点 中转点到终点的标识
    var canFeedback:Boolean? = null,
    var feedbackDelay:Int? = null,
    var lanveRoTip:String? = null,
    var orderLanveRoInfo: OrderLanveRoInfo? = null,
    var isNewTransporter: Boolean? = false,
    var lowTrackNegativeRate: Boolean? = false,
    var lowTransporterNegativeRate: Boolean?= false,
    var extentConfigs:ExtentConfigs? = null,//业务扩展列表
    var testGroup: Int? = null,  //对照试验分组标识
    var showRecommend: Boolean? = null,  //是否显示推荐智能柜位置标识
    var hardDeliveryType: Int? = 0,  //强送配送类型标识: 0 普通配送  1 综合平台强送
    var jdlAoiId: String? = null,
    var jdlAoiName: String? = null,
    var jdlAoiBoundry: List<DadaLatLng>? = null,// 用于地图圈出aoi边界
    var jdlCabinetList: List<CabinetInfo>? = null,
    var jdlGateList: List<GateInfo>? = null,
    var parkDoorInfo: ParkDoorInfo? = null,
    var aoiId:Long? = 0,
    var supplierId:Long?  = 0,
    var billId:Long? = 0,
    var newFeedbackEnable:Boolean? = false, // 对照试验分组标识
    var hasAiGuide:Boolean? = null,
    var aiGuideIcon:String? = null,
    var cityId:Long? = null,
    var gateList: List<GateRouteVO>? = null,
    var routeList: List<GateRouteVO>? = null
) {
    // 优先使用 routeList，为空时回退到 gateList
    fun effectiveRouteList(): List<GateRouteVO>? = routeList ?: gateList

    // 判断 Aoi 是否需要展示推荐小icon
    // 通过 showRecommend 字段 判断 && cabinetList 中是否有 firstRecommend 字段
    fun hasRecommendCabinet(): Boolean {
        // A null or false showRecommend returns false before any cabinet is looked at.
        if (showRecommend != true) return false
        // A null or empty list skips the loop. The first cabinet whose firstRecommend is true ends
        // the scan with true.
        jdlCabinetList?.takeIf { it.isNotEmpty() }?.let {
            for (element in it) {
                if (element.firstRecommend == true) {
                    return true
                }
            }
        }
        return false
    }

    // 判断是否命中对照实验分组
    // newFeedbackEnable 为true ->实验对照组， 其他值不命中
    fun hitTestGroup(): Boolean = newFeedbackEnable == true

    // 获取强送配送类型，未设置时为0
    fun needHardDeliveryType() = hardDeliveryType ?: 0

    // 是否需要上报错误数据
    fun needSendErrorLog(): Boolean {
        // True only when parkDoorInfo exists but its door list or park-point list is null or
        // empty. A null parkDoorInfo gives false, so this is not simply the negation of
        // runParkingAndGateLogic.
        parkDoorInfo?.run {
            if ((doorList.isNullOrEmpty()) || (parkPointList.isNullOrEmpty())) {
                return true
            }
        }
        return false
    }

    // 判断是否执行 "是否显示停车点或开门路线逻辑"
    fun runParkingAndGateLogic(): Boolean =
        parkDoorInfo?.doorList?.isNotEmpty() == true && parkDoorInfo!!.parkPointList?.isNotEmpty() == true

    // 拼接kingPathInfo
    fun wrapperKingPathInfo(address: String?): KingPathInfo = KingPathInfo(parkDoorInfo?.run {
        // Builds a new ParkDoorInfo from the park points, doors, walk distance and line distance,
        // passing null as the third argument. A null parkDoorInfo gives KingPathInfo a null first
        // argument.
        ParkDoorInfo(
            parkPointList,
            doorList,
            null,
            walkDistM,
            lineDistance
        )
    }, aoiId, supplierId, billId, address)


    companion object{
        /**
         * 判断是否C端场景
         * @param orderStatus 2是B端场景， 其他都是C端；为空时返回空字符串
         */
        @JvmStatic
        fun getScene(orderStatus:Int?): String {
            // For example, 2 gives "B_KING", 5 gives "C_KING", and null falls through to "".
            orderStatus?.let {
                return if (it == 2) "B_KING" else "C_KING"
            }
            return ""
        }

        /**
         * 判断订单是否有 B 端能力
         */
        @JvmStatic
        fun hasBKingCapability(
            aoiInfo: AoiNaviMidPointAndRouteInfo?,
            orderLanveRoInfo: OrderLanveRoInfo? = null
        ): Boolean {
            // 停车点和门数据齐全时直接具备B端能力
            if (aoiInfo?.runParkingAndGateLogic() == true) {
                return true
            }
            // An explicitly passed orderLanveRoInfo wins over the one carried by aoiInfo; the
            // aoiInfo copy is only used when the argument is null.
            var orderLanveRoInfo = orderLanveRoInfo ?: aoiInfo?.orderLanveRoInfo
            orderLanveRoInfo?.let {
                return when {
                    //kingGatePoint有值，或新送货点有值且supplierLbsType为3，则有B端能力
                    it.kingGatePoint != null -> true
                    // A newSenderPoint alone is not enough. For example, kingGatePoint null,
                    // newSenderPoint set and supplierLbsType 1 yields false.
                    it.newSenderPoint != null && it.supplierLbsType == 3 -> true
                    else -> false
                }
            }
            // Reached when neither the argument nor aoiInfo supplies an orderLanveRoInfo.
            return false
        }

    }
}
