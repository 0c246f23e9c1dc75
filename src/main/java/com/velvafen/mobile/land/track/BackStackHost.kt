package com.velvafen.mobile.land.track

/**
 * 步骤页的宿主：按返回栈深度切换导航栏图标，null 表示不显示图标
 */
interface BackStackHost {
    fun setNavigationIcon(resId: Int?)
}
