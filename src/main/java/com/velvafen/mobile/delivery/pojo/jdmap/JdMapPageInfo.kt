package com.velvafen.mobile.delivery.pojo.jdmap

/**
 * 分页信息数据模型
 */
data class JdMapPageInfo(
    var totalPage: Int = 0,
    
    var pageSize: Int = 0,
    
    var currentPage: Int = 0,
    
    var totalCount: Int = 0
)
