/*
 * Extends the order card with start and end coordinates, each returned as a long.
 */
package com.velvafen.mobile.delivery.pojo.mytask;

public interface CardOrderWithLatLng extends CardOrder {
    long getStartLat();

    long getStatLng();

    long getEndLat();

    long getEndLng();
}
