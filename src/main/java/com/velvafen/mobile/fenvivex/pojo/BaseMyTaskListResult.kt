/*
 * Holds one page of task orders plus the offset and hasNext paging values.
 */
package com.velvafen.mobile.fenvivex.pojo

class BaseMyTaskListResult {
    //记录列表
    var orders: List<VanOrder>? = null
    //下次请求的偏移值
    var offset: Int? = 0
    //是否有下一页
    var hasNext: Int? = 0
}
