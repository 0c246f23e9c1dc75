/*
 * Adds start and end coordinates, as long values, to an order card.
 */
package com.velvafen.mobile.android.pojo.mytask;

/**
 * 订单卡片需要地图展示的参数
 */
public interface CardOrderWithLatLng extends CardOrder {

    long getStartLat();

    long getStatLng();

    long getEndLat();

    long getEndLng();
}
