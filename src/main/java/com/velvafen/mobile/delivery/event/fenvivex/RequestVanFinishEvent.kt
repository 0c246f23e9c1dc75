package com.velvafen.mobile.delivery.event.fenvivex

/**
 * 完成请求事件
 */
internal class RequestVanFinishEvent
