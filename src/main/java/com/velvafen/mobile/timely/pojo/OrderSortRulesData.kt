/*
 * Groups sort-rule options for accepted, fetched and new-task lists; each list may be null.
 */
package com.velvafen.mobile.timely.pojo

data class OrderSortRulesData(var acceptedOrderList: List<SortRulesOption>? = null,
                              var fetchedOrderList: List<SortRulesOption>? = null,
                              var newTaskList: List<SortRulesOption>? = null)
