/*
 * Models a POI search reply carrying POI entries, paging data and status fields.
 */
package com.velvafen.mobile.delivery.pojo.jdmap

/**
 * isSuccessful needs both checks to pass: code "200" with success false, or success true with code
 * "201", still reads as unsuccessful.
 */
data class UnifiedPoiSearchResponse(
    // 追踪ID, 可能为空或null
    var traceId: String? = null,
    
    // 响应码
    var code: String? = null,
    
    // POI数据列表
    var data: List<JdMapPoiInfo>? = null,
    
    // 请求是否成功
    var success: Boolean = false,
    
    // 分页信息，可能为空
    var pageInfo: JdMapPageInfo? = null,
    
    // 消息信息
    var message: String? = null,
    
    // 时间戳
    var timestamp: Long = 0
) {
    /**
     * 判断请求是否成功
     */
    val isSuccessful: Boolean
        get() = code == "200" && success
}
