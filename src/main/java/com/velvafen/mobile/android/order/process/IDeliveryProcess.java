package com.velvafen.mobile.android.order.process;

import java.io.Serializable;

/**
 * Serializable so an implementation can be passed inside an Intent or Bundle extra.
 */
public interface IDeliveryProcess extends Serializable {

    String[] getMainProcessChain();

    String getCurrentProcess();
}
