/*
 * Callbacks for the start, success, failure and error of fetching and of updating a work status,
 * each with an empty default body.
 */
package com.velvafen.mobile.delivery.common.managers

import common.annotation.ClassMarker

@ClassMarker
interface IWorkStatusMonitor {
    fun onGetWorkStatusFail(fail: String) {}
    fun onGetWorkStatusError(error: Throwable) {}
    fun onGetWorkStatusSuccess(isOpenPush: Boolean) {}
    fun onGetWorkStatusStart() {}
    fun onUpdateWorkStatusFail(fail: String) {}
    fun onUpdateWorkStatusError(error: Throwable) {}
    fun onUpdateWorkStatusSuccess() {}
    fun onUpdateWorkStatusStart() {}
}
