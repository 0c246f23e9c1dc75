package com.velvafen.mobile.android.order.process;

import java.io.Serializable;

/**
 * Serializable so an implementation can be passed inside an Intent or Bundle extra.
 * It is the main version's process too, so DeliveryProcessManager takes it.
 */
public interface IDeliveryProcess extends Serializable, com.velvafen.mobile.delivery.order.process.IDeliveryProcess {

    String[] getMainProcessChain();

    String getCurrentProcess();
}
