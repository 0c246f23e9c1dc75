/*
 * Data-free type; an instance conveys nothing except its class.
 */
package com.velvafen.mobile.freight.event;

public class FreightToShopFinishEvent {
    public FreightToShopFinishEvent() {
    }
}
