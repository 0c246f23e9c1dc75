package com.velvafen.mobile.delivery.event

/**
 * 揽收问题列表中选择了“退回站点”
 */
class BackToStationEvent
