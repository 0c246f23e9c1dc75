package com.velvafen.mobile.delivery.event.land

/**
 * 上门取货评价成功后发起
 */
class LandScoreEvent
