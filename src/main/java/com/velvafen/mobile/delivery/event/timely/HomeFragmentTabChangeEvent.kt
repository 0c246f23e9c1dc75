package com.velvafen.mobile.delivery.event.timely

/**
 * 首页fragment切换事件
 */

class HomeFragmentTabChangeEvent(var tabPosition: Int = 0) {

}
