/*
 * Gives each refresh trigger a fixed integer code from 1 to 3.
 */
package com.velvafen.mobile.delivery.pojo

enum class RefreshSceneType(val value: Int) {
    PULL_DOWN_REFRESH(1),//下拉刷新
    CLICK_REFRESH(2),//点击刷新
    OTHER_REFRESH(3)//其他场景刷新
}
