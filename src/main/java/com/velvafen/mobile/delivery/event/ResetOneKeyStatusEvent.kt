package com.velvafen.mobile.delivery.event

/**
 * 重置一键拨打的状态
 */
class ResetOneKeyStatusEvent
