/*
 * Serializable contract giving a main-process chain array and the current process string.
 */
package com.velvafen.mobile.delivery.order.process;

import java.io.Serializable;

public interface IDeliveryProcess extends Serializable {

    String[] getMainProcessChain();

    String getCurrentProcess();
}
