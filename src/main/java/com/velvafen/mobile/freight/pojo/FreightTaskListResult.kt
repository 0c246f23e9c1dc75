/*
 * Wraps one page of FreightTask entries with the total count and paging numbers.
 */
package com.velvafen.mobile.freight.pojo

data class FreightTaskListResult(
    var taskList: List<FreightTask>? = null,
    var totalCount: Int? = null,
    var pageNum: Int? = null,
    var pageSize: Int? = null
)
