/*
 * Read-only view of an order card: numeric id plus start and end addresses and names.
 */
package com.velvafen.mobile.delivery.pojo.mytask;

public interface CardOrder {
    long getId();

    String getStartAddress();

    String getEndAddress();

    String getStartName();

    String getEndName();
}
