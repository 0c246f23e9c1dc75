package com.velvafen.mobile.delivery.event;

/**
 * An order was accepted; the first-order reward shown in the task list is reloaded.
 */
public class FirstOrderRewardRefreshEvent {
}
