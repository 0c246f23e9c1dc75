package com.velvafen.mobile.land.track

import com.velvafen.mobile.delivery.pojo.NavItemsBean

/**
 * 开工流程的宿主：步骤页通过它查看、进入下一步，或在检查后刷新导航
 */
interface ITrackAction {
    fun getNextAction(): NavItemsBean?

    fun doNextAction()

    fun handleCheckResult()

    fun refreshNav()
}
