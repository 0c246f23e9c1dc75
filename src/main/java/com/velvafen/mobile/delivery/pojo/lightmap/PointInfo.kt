package com.velvafen.mobile.delivery.pojo.lightmap

/**
 * Coordinates are held as strings, not numbers.
 */
class PointInfo(var lat: String? = null, // 业务点（点类型、范围类型）业务范围：中心点纬度（范围类型：业务范围中心点的纬度）
                var lon: String? = null, // 业务点（点类型、范围类型）业务范围：中心点经度（范围类型：业务范围中心点的经度）

                var name: String? = null // 业务点（点类型、范围类型）地点名称
)
