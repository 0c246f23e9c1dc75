/*
 * Field-less type whose instances carry no data beyond their class.
 */
package com.velvafen.mobile.freight.event;

public class FreightInWarehouseRefreshDataEvent {
    public FreightInWarehouseRefreshDataEvent() {
    }
}
