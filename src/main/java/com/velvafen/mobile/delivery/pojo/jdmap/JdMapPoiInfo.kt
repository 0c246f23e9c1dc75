package com.velvafen.mobile.delivery.pojo.jdmap

//POI信息数据模型
data class JdMapPoiInfo(
    var address: String? = null,
    
    var distance: Double = 0.0,
    
    var source: String? = null,
    
    var district: JdMapDistrictInfo? = null,
    
    var adCode: String? = null,
    
    var name: String? = null,
    
    var location: JdMapLocationInfo? = null,
    
    var id: String? = null,
    
    var type: String? = null,
    
    var category: String? = null,
    
    var tel: String? = null,
    
    var categoryId: String? = null
)
