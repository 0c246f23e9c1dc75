/*
 * Holds candidate parking points and doors, plus a walking path and distance between them. It
 * picks one preferred park point and one door: the first entry flagged firstRecommend, or else the
 * first entry. degradeParkToDoorPath joins those two picks into a straight two-point path and
 * writes their sphere distance into lineDistance.
 */
package com.velvafen.mobile.delivery.pojo.aoi

import app.common.permission.DistanceCalculator
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng
import java.io.Serializable

data class ParkDoorInfo(
    //停车点集合
    var parkPointList: List<ParkPoint>? = null,
    //门口集合
    var doorList: List<DoorInfo>? = null,
    //停车点到门口的路径
    var parkToDoorPath: List<DadaLatLng>? = null,
    //停车点到门口的距离
    var walkDistM: Long? = 0,
    //首选停车点到首选门口的直线距离
    var lineDistance: Float = 0f

) : Serializable {

    /**
     * 默认使用首选门口，没有则取第一个
     */
    private fun recommendDoorInfo(): DoorInfo? {
        // A null flag counts as not recommended, and among several flagged doors the first wins. A
        // null or empty list yields null.
        return doorList?.firstOrNull {
            it.firstRecommend == true
        } ?: doorList?.firstOrNull()
    }

    private fun recommendParkPoint(): ParkPoint? {
        return parkPointList?.firstOrNull {
            it.firstRecommend == true
        } ?: parkPointList?.firstOrNull()
    }

    /**
     * 首选停车点-首选门口
     */
    fun degradeParkToDoorPath(): List<DadaLatLng> {
        val parkPoint = recommendParkingPoint()
        val doorPoint = recommendDoor()
        val parkToDoorPath = arrayListOf<DadaLatLng>()
        // If either pick is missing, the path comes back empty and lineDistance keeps its current
        // value.
        if (parkPoint != null && doorPoint != null) {
            parkToDoorPath.add(parkPoint)
            parkToDoorPath.add(doorPoint)
            lineDistance = DistanceCalculator.calculateSphereDistance(
                parkPoint.lat,
                parkPoint.lng,
                doorPoint.lat,
                doorPoint.lng
            )
        }
        return parkToDoorPath
    }

    fun getParking2GateDistance(): Float{
        // A null walking distance reads as 0f, while 120 becomes 120.0f.
        return walkDistM?.toFloat() ?: 0f
    }

    /**
     * 首选门口坐标
     */
    fun recommendDoor(): DadaLatLng? {
        return recommendDoorInfo()?.let {
            // Missing coordinates fall back to 0.0, so lat 31.2 with a null lng gives (31.2, 0.0).
            DadaLatLng(it.lat ?: 0.0, it.lng ?: 0.0)
        }
    }

    /**
     * 首选门口id
     */
    fun recommendDoorId(): String? {
        return recommendDoorInfo()?.doorId
    }

    /**
     * 首选停车点id
     */
    fun recommendParkId(): String? {
        return recommendParkPoint()?.parkId
    }

    /**
     * 首选停车点坐标
     */
    fun recommendParkingPoint(): DadaLatLng? {
        return recommendParkPoint()?.let {
            DadaLatLng(it.lat ?: 0.0, it.lng ?: 0.0)
        }
    }
}
