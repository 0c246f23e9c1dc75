package com.velvafen.mobile.delivery.event.timely

/**
 * 关闭分拣规则窗口事件
 */
class CloseSortRulesWindowEvent {
}
