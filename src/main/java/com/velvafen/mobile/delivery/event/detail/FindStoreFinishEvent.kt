package com.velvafen.mobile.delivery.event.detail

/**
 * 核销订单成功后刷新个人中心数字
 * */
class FindStoreFinishEvent
