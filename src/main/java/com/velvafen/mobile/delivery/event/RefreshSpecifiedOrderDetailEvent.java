/*
 * Names one order by a public long id that defaults to 0.
 */
package com.velvafen.mobile.delivery.event;

public class RefreshSpecifiedOrderDetailEvent {
    public long orderId;
}
