package com.velvafen.mobile.delivery.event.fenvivex

/**
 * 到店请求事件
 */
internal class RequestVanArriveEvent
