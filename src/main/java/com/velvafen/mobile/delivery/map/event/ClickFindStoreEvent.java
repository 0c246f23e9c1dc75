package com.velvafen.mobile.delivery.map.event;

/**
 * 地图上点击了"找店"入口；订单详情的地址视图收到后处理。
 */
public class ClickFindStoreEvent {
}
