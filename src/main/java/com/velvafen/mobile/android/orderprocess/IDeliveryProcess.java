package com.velvafen.mobile.android.orderprocess;

import java.io.Serializable;

/**
 * Serializable so an instance can travel inside an Intent or Bundle with the order that holds it.
 * It is the main version's process too, so DeliveryProcessManager takes it.
 */
public interface IDeliveryProcess extends Serializable, com.velvafen.mobile.delivery.order.process.IDeliveryProcess {
    String[] getMainProcessChain();

    String getCurrentProcess();
}
