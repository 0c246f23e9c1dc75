package com.velvafen.mobile.android.event;

/**
 * 申请换货,订单类型为换货.通知订单详情页刷新动态
 */
public class RefreshOrderDetailEvent {

}
