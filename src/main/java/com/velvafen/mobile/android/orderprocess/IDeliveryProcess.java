package com.velvafen.mobile.android.orderprocess;

import java.io.Serializable;

/**
 * Serializable so an instance can travel inside an Intent or Bundle with the order that holds it.
 */
public interface IDeliveryProcess extends Serializable {
    String[] getMainProcessChain();

    String getCurrentProcess();
}
