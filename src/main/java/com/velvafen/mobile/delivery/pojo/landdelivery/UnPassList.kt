/*
 * Wraps a nullable ArrayList of UnPass entries, which stays null unless a list is supplied.
 */
package com.velvafen.mobile.delivery.pojo.landdelivery

data class UnPassList(
        var unPassList: ArrayList<UnPass>? = null
)
