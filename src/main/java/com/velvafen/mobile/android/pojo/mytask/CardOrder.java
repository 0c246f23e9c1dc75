/*
 * Read-only view of an order card: its id plus start and end names and addresses.
 */
package com.velvafen.mobile.android.pojo.mytask;

public interface CardOrder {

    long getId();
    String getEndName();
    String getStartName();
    String getStartAddress();
    String getEndAddress();
}
