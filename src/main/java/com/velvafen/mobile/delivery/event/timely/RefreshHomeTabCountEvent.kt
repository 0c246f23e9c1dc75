package com.velvafen.mobile.delivery.event.timely

/**
 * 刷新首页tab数据总数
 */
class RefreshHomeTabCountEvent {
}
